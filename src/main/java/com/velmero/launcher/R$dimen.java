/*
 * Holds sixty-eight dimension identifiers, each a public static int whose value shares the high
 * half 0x7f07 and equals its name's hex suffix read as decimal. The fields are not final, so they
 * are not compile-time constants. Code that reads them picks up the current field value at run
 * time rather than a value fixed when it was compiled.
 */
package com.velmero.launcher;

public final class R$dimen {
    /**
     * Start of the worked conversion: 0x7f070000 is 2131165184, and 0x349 is 841, giving
     * 2131166025.
     */
    public static int dimen_7f070349 = 2131166025;
    public static int dimen_7f07034a = 2131166026;
    public static int dimen_7f07034b = 2131166027;
    public static int dimen_7f07034c = 2131166028;
    public static int dimen_7f07034d = 2131166029;
    public static int dimen_7f07034e = 2131166030;
    public static int dimen_7f07034f = 2131166031;
    /**
     * Entries 0x349 through 0x352 form a run of ten consecutive values, from 2131166025 to
     * 2131166034.
     */
    public static int dimen_7f070350 = 2131166032;
    public static int dimen_7f070351 = 2131166033;
    public static int dimen_7f070352 = 2131166034;
    public static int dimen_7f070380 = 2131166080;
    public static int dimen_7f07038c = 2131166092;
    public static int dimen_7f0703c5 = 2131166149;
    public static int dimen_7f0703c7 = 2131166151;
    public static int dimen_7f0703dc = 2131166172;
    public static int dimen_7f070400 = 2131166208;
    public static int dimen_7f07069f = 2131166879;
    public static int dimen_7f0706c9 = 2131166921;
    public static int dimen_7f0706ca = 2131166922;
    public static int dimen_7f07070a = 2131166986;
    public static int dimen_7f07070b = 2131166987;
    public static int dimen_7f07070c = 2131166988;
    public static int dimen_7f07070d = 2131166989;
    public static int dimen_7f07070e = 2131166990;
    public static int dimen_7f070710 = 2131166992;
    public static int dimen_7f07072b = 2131167019;
    /**
     * Up to dimen_7f070829 the list alternates between two ranges: low values such as 0x83
     * (2131165315) and high values such as 0x738 (2131167032). Position in the list therefore says
     * nothing about value.
     */
    public static int dimen_7f070083 = 2131165315;
    public static int dimen_7f070738 = 2131167032;
    public static int dimen_7f07009f = 2131165343;
    public static int dimen_7f07073b = 2131167035;
    public static int dimen_7f0700a3 = 2131165347;
    public static int dimen_7f07073c = 2131167036;
    public static int dimen_7f0700c9 = 2131165385;
    public static int dimen_7f070756 = 2131167062;
    public static int dimen_7f0700ca = 2131165386;
    public static int dimen_7f070757 = 2131167063;
    public static int dimen_7f0700cb = 2131165387;
    public static int dimen_7f070758 = 2131167064;
    public static int dimen_7f0700cc = 2131165388;
    public static int dimen_7f07075a = 2131167066;
    public static int dimen_7f0700cd = 2131165389;
    public static int dimen_7f07075b = 2131167067;
    public static int dimen_7f0700ea = 2131165418;
    public static int dimen_7f07075d = 2131167069;
    public static int dimen_7f0700eb = 2131165419;
    public static int dimen_7f07075f = 2131167071;
    public static int dimen_7f0700ec = 2131165420;
    public static int dimen_7f070766 = 2131167078;
    public static int dimen_7f070119 = 2131165465;
    public static int dimen_7f0707b1 = 2131167153;
    public static int dimen_7f07011a = 2131165466;
    public static int dimen_7f070820 = 2131167264;
    public static int dimen_7f07011b = 2131165467;
    public static int dimen_7f070822 = 2131167266;
    public static int dimen_7f07011c = 2131165468;
    public static int dimen_7f070826 = 2131167270;
    public static int dimen_7f07011d = 2131165469;
    public static int dimen_7f070829 = 2131167273;
    /**
     * After the alternating run, the values rise again from 0x148 up to 0x347, just below the
     * 0x349 entry that opens the class.
     */
    public static int dimen_7f070148 = 2131165512;
    public static int dimen_7f070165 = 2131165541;
    public static int dimen_7f070166 = 2131165542;
    public static int dimen_7f070167 = 2131165543;
    public static int dimen_7f070169 = 2131165545;
    public static int dimen_7f07016d = 2131165549;
    public static int dimen_7f07033d = 2131166013;
    public static int dimen_7f07033e = 2131166014;
    public static int dimen_7f070345 = 2131166021;
    /**
     * This last field, 0x347, is 2131166023, two below the first field's value of 2131166025.
     */
    public static int dimen_7f070347 = 2131166023;
}
