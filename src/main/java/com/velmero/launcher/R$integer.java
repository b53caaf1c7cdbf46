/*
 * Publishes 42 public static int fields, one per letter a–z and A–P, whose values rise strictly in
 * declaration order with gaps, so no two fields share a value. The fields are not final, so they
 * are not compile-time constants: code that reads them fetches the current field value at run time
 * instead of having the number copied into it when compiled.
 */
package com.velmero.launcher;

public final class R$integer {
    public static int a=2131427342;
    public static int b=2131427343;
    public static int c=2131427344;
    public static int d=2131427347;
    public static int e=2131427352;
    public static int f=2131427354;
    public static int g=2131427355;
    public static int h=2131427358;
    public static int i=2131427359;
    public static int j=2131427360;
    public static int k=2131427361;
    public static int l=2131427362;
    public static int m=2131427363;
    public static int n=2131427364;
    public static int o=2131427365;
    public static int p=2131427366;
    public static int q=2131427367;
    public static int r=2131427368;
    public static int s=2131427369;
    public static int t=2131427370;
    public static int u=2131427372;
    public static int v=2131427373;
    public static int w=2131427374;
    public static int x=2131427376;
    public static int y=2131427377;
    public static int z=2131427378;
    public static int A=2131427379;
    public static int B=2131427380;
    public static int C=2131427381;
    public static int D=2131427382;
    public static int E=2131427383;
    public static int F=2131427385;
    public static int G=2131427387;
    public static int H=2131427388;
    public static int I=2131427389;
    public static int J=2131427394;
    public static int K=2131427468;
    public static int L=2131427470;
    public static int M=2131427471;
    public static int N=2131427472;
    public static int O=2131427473;
    public static int P=2131427478;


    /**
     * The constructor does nothing, and since every member is static, reading a value never needs
     * an instance.
     */
    public R$integer() {
    }
}
