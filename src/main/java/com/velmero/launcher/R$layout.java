/*
 * Publishes 133 public static int fields in three name series: 52 single letters a–Z, 52
 * letter-plus-0 names a0–Z0, and 29 letter-plus-1 names a1–C1. Read series by series, the values
 * rise strictly with no repeats, so each field carries a distinct number. None of the fields is
 * final, so they are not compile-time constants, and every use reads the field at run time rather
 * than embedding the value.
 */
package com.velmero.launcher;

public final class R$layout {
    /**
     * The single-letter series runs from 2131558452 at a to 2131558647 at Z, rising at every step,
     * which keeps it wholly below the 0-suffixed series that starts at 2131558648.
     */
    public static int a=2131558452;
    public static int b=2131558453;
    public static int c=2131558460;
    public static int d=2131558461;
    public static int e=2131558462;
    public static int f=2131558464;
    public static int g=2131558476;
    public static int h=2131558495;
    public static int i=2131558496;
    public static int j=2131558505;
    public static int k=2131558506;
    public static int l=2131558507;
    public static int m=2131558508;
    public static int n=2131558514;
    public static int o=2131558515;
    public static int p=2131558516;
    public static int q=2131558528;
    public static int r=2131558529;
    public static int s=2131558542;
    public static int t=2131558551;
    public static int u=2131558552;
    public static int v=2131558556;
    public static int w=2131558557;
    public static int x=2131558560;
    public static int y=2131558561;
    public static int z=2131558562;
    public static int A=2131558567;
    public static int B=2131558568;
    public static int C=2131558569;
    public static int D=2131558570;
    public static int E=2131558582;
    public static int F=2131558583;
    public static int G=2131558584;
    public static int H=2131558585;
    public static int I=2131558588;
    public static int J=2131558589;
    public static int K=2131558590;
    public static int L=2131558591;
    public static int M=2131558596;
    public static int N=2131558600;
    public static int O=2131558603;
    public static int P=2131558604;
    public static int Q=2131558605;
    public static int R=2131558606;
    public static int S=2131558607;
    public static int T=2131558623;
    public static int U=2131558624;
    public static int V=2131558626;
    public static int W=2131558639;
    public static int X=2131558640;
    public static int Y=2131558641;
    public static int Z=2131558647;
    /**
     * From here the 0- and 1-suffixed fields are declared in alternating pairs, so declaration
     * order no longer matches value order: a0 is 2131558648, the a1 after it jumps to 2131559002,
     * and b0 drops back to 2131558654.
     */
    public static int a0=2131558648;
    public static int a1=2131559002;
    public static int b0=2131558654;
    public static int b1=2131559003;
    public static int c0=2131558655;
    public static int c1=2131559006;
    public static int d0=2131558657;
    public static int d1=2131559016;
    public static int e0=2131558659;
    public static int e1=2131559025;
    public static int f0=2131558660;
    public static int f1=2131559032;
    public static int g0=2131558661;
    public static int g1=2131559039;
    public static int h0=2131558662;
    public static int h1=2131559042;
    public static int i0=2131558664;
    public static int i1=2131559043;
    public static int j0=2131558666;
    public static int j1=2131559045;
    public static int k0=2131558667;
    public static int k1=2131559050;
    public static int l0=2131558678;
    public static int l1=2131559064;
    public static int m0=2131558686;
    public static int m1=2131559065;
    public static int n0=2131558687;
    public static int n1=2131559066;
    public static int o0=2131558688;
    public static int o1=2131559067;
    public static int p0=2131558689;
    public static int p1=2131559084;
    public static int q0=2131558690;
    public static int q1=2131559085;
    public static int r0=2131558691;
    public static int r1=2131559086;
    public static int s0=2131558692;
    public static int s1=2131559088;
    public static int t0=2131558693;
    public static int t1=2131559103;
    public static int u0=2131558694;
    public static int u1=2131559104;
    public static int v0=2131558695;
    public static int v1=2131559123;
    public static int w0=2131558696;
    public static int w1=2131559124;
    public static int x0=2131558708;
    public static int x1=2131559132;
    public static int y0=2131558709;
    public static int y1=2131559136;
    public static int z0=2131558710;
    public static int z1=2131559137;
    public static int A0=2131558711;
    public static int A1=2131559142;
    public static int B0=2131558713;
    public static int B1=2131559143;
    public static int C0=2131558731;
    public static int C1=2131559144;
    /**
     * The 1-suffixed series ends at C1, so only 0-suffixed fields follow; they keep rising up to
     * Z0 at 2131559001, one below a1, so every 0-suffixed value sits below every 1-suffixed value.
     */
    public static int D0=2131558762;
    public static int E0=2131558770;
    public static int F0=2131558773;
    public static int G0=2131558775;
    public static int H0=2131558837;
    public static int I0=2131558839;
    public static int J0=2131558842;
    public static int K0=2131558843;
    public static int L0=2131558872;
    public static int M0=2131558915;
    public static int N0=2131558918;
    public static int O0=2131558927;
    public static int P0=2131558936;
    public static int Q0=2131558963;
    public static int R0=2131558967;
    public static int S0=2131558971;
    public static int T0=2131558983;
    public static int U0=2131558987;
    public static int V0=2131558988;
    public static int W0=2131558989;
    public static int X0=2131558990;
    public static int Y0=2131558991;
    public static int Z0=2131559001;


    /**
     * The empty constructor is never needed to read a value, since all fields are static.
     */
    public R$layout() {
    }
}
