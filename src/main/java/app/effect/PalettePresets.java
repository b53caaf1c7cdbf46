/*
 * Builds, once at class load, a single flat list of preset Paleta objects in fifteen labelled
 * groups, plus a separate list of 51 integer values. Each group method returns a fresh list whose
 * first element is a header Paleta carrying only a label, followed by palettes of five int values
 * each. initPalettes concatenates the groups in a fixed order, so headers and palettes are
 * interleaved in the list getPalettes hands out. Static initialisers run in source order, so where
 * a field and its initialiser sit relative to the static block matters.
 */
package app.effect;

import com.example.ramdomwallpapertest.utils.Paleta;

import java.util.ArrayList;
import java.util.List;

public abstract class PalettePresets {

    /**
     * Eighth group, master-list indexes 65 to 76: a header labelled Chinese painting, then 11
     * palettes. The raw List holds Paleta objects, so readers must cast.
     */
    private static List chinesePaintingPalettes() {
        List group = new ArrayList();

        // A header entry: built with the no-arg constructor and given only a label, it shares the
        // list with the palettes that follow, so code walking the list must tell the two kinds
        // apart.
        Paleta paleta = new Paleta();
        paleta.setLabel("Chinese painting");
        group.add(paleta);

        // Each row is one Paleta from five int values; they print as negative numbers because the
        // top bit of each 32-bit value is set.
        group.add(new Paleta(new int[]{-12549721, -3354431, -1991089, -3108195, -1315869}));

        group.add(new Paleta(new int[]{-8745106, -12759239, -4216444, -9213363, -2643543}));

        group.add(new Paleta(new int[]{-4215936, -4367821, -10518895, -9537964, -5463932}));

        group.add(new Paleta(new int[]{-7332072, -13151101, -4611173, -9332359, -3031655}));

        group.add(new Paleta(new int[]{-12743282, -4402267, -14068053, -11628619, -8488888}));

        group.add(new Paleta(new int[]{-5015761, -5863853, -6384528, -7036016, -7819599}));

        group.add(new Paleta(new int[]{-11107709, -13485004, -6646911, -4146248, -9351107}));

        group.add(new Paleta(new int[]{-7521767, -4953503, -12105577, -5862228, -4621511}));

        group.add(new Paleta(new int[]{-7771827, -4949669, -9527162, -7436200, -3958942}));

        group.add(new Paleta(new int[]{-16705984, -13805453, -4221341, -4212065, -8673642}));

        group.add(new Paleta(new int[]{-4682074, -4435387, -3363709, -270390, -5460327}));
        return group;
    }


    /**
     * Third group, indexes 21 to 30: header Classical plus 9 palettes.
     */
    private static List classicalPalettes() {
        List group = new ArrayList();

        Paleta paleta = new Paleta();
        paleta.setLabel("Classical");
        group.add(paleta);

        group.add(new Paleta(new int[]{-16765574, -4004609, -7077565, -10065, -1534408}));

        group.add(new Paleta(new int[]{-1522638, -4819399, -13219169, -7390036, -4833991}));

        group.add(new Paleta(new int[]{-16636071, -12227162, -340653, -266563, -7657694}));

        group.add(new Paleta(new int[]{-7561247, -11968862, -1583928, -30358, -14010778}));

        group.add(new Paleta(new int[]{-3685964, -10600, -5533768, -14666061, -3595253}));

        group.add(new Paleta(new int[]{-2005438, -812149, -725285, -5009834, -13618371}));

        group.add(new Paleta(new int[]{-9202215, -10126426, -4212850, -9219530, -882048}));

        group.add(new Paleta(new int[]{-12896960, -11512216, -4237235, -2118783, -987678}));

        group.add(new Paleta(new int[]{-7898245, -8627338, -7072508, -3566322, -4362385}));
        return group;
    }

    /**
     * Tenth group, indexes 82 to 86: header plus 4 palettes; its first row ends with the same
     * three values as the first Expressionism row.
     */
    private static List classicismPalettes() {
        List group = new ArrayList();

        Paleta paleta = new Paleta();
        paleta.setLabel("Classicism");
        group.add(paleta);

        group.add(new Paleta(new int[]{-15791322, -11393983, -7579090, -4225471, -5000334}));

        group.add(new Paleta(new int[]{-12823715, -14340822, -403326, -12631506, -14280447}));

        group.add(new Paleta(new int[]{-12493191, -10258575, -1194089, -4747683, -9941204}));

        group.add(new Paleta(new int[]{-10931710, -12107235, -13341642, -6197233, -866751}));
        return group;
    }


    /**
     * Filled by initPresetColors from the static block. This = null initialiser sits above the
     * static block, so it runs first and does not undo the filling; moved below the block, it
     * would reset the list to null.
     */
    private static ArrayList presetColors = null;

    /**
     * Adds 51 values in a fixed order, autoboxed to Integer in a raw ArrayList; calling it again
     * replaces the list rather than appending to it.
     */
    private static void initPresetColors() {
        presetColors = new ArrayList();

        presetColors.add(-13388315);

        presetColors.add(-16737844);

        presetColors.add(-6697984);

        presetColors.add(-3407872);

        presetColors.add(-48060);

        presetColors.add(-17613);

        presetColors.add(-11184811);

        presetColors.add(-8947849);

        presetColors.add(-10053376);

        presetColors.add(-30720);

        presetColors.add(-832408);

        presetColors.add(-6011304);

        presetColors.add(-16746085);

        presetColors.add(-5925557);

        presetColors.add(-294080);

        presetColors.add(-433078);

        presetColors.add(-2291144);

        presetColors.add(-9484477);

        presetColors.add(-6853045);

        presetColors.add(-10270656);

        presetColors.add(-8818586);

        presetColors.add(-10599341);

        presetColors.add(-13482158);

        presetColors.add(-13343897);

        presetColors.add(-8687793);

        presetColors.add(-10583726);

        presetColors.add(-4110276);

        presetColors.add(-3392185);

        presetColors.add(-5492933);

        presetColors.add(-7388604);

        presetColors.add(-9459793);

        presetColors.add(-16749509);

        presetColors.add(-769226);

        presetColors.add(-1499549);

        presetColors.add(-6543440);

        presetColors.add(-10011977);

        presetColors.add(-12627531);

        presetColors.add(-14575885);

        presetColors.add(-16537100);

        presetColors.add(-16728876);

        presetColors.add(-16738680);

        presetColors.add(-11751600);

        presetColors.add(-7617718);

        presetColors.add(-3285959);

        presetColors.add(-5317);

        presetColors.add(-16121);

        presetColors.add(-26624);

        presetColors.add(-43230);

        presetColors.add(-8825528);

        presetColors.add(-6381922);

        presetColors.add(-10453621);
    }


    /**
     * Uses the list returned by naturalPalettes itself as the master list and appends the other
     * fourteen groups, so Natural comes first and Macaron last. Calling it again rebuilds
     * everything from fresh group lists, and inserting a row into any group shifts the index of
     * every later entry.
     */
    private static void initPalettes() {
        palettes = naturalPalettes();
        palettes.addAll(energeticPalettes());
        palettes.addAll(classicalPalettes());
        palettes.addAll(modernPalettes());
        palettes.addAll(dreamlikePalettes());
        palettes.addAll(impressionismPalettes());
        palettes.addAll(postImpressionismPalettes());
        palettes.addAll(chinesePaintingPalettes());
        palettes.addAll(expressionismPalettes());
        palettes.addAll(classicismPalettes());
        palettes.addAll(rococoPalettes());
        palettes.addAll(surrealismPalettes());
        palettes.addAll(moviePalettes());
        palettes.addAll(morandiPalettes());
        palettes.addAll(macaronPalettes());
    }

    static {
        // Runs once when the class is initialised, after presetColors = null has executed;
        // afterwards the master list holds 114 entries, 15 headers and 99 palettes, at indexes 0
        // to 113.
        initPresetColors();
        initPalettes();
    }

    /**
     * Fifth group, indexes 42 to 51: header Dreamlike plus 9 palettes.
     */
    private static List dreamlikePalettes() {
        List group = new ArrayList();

        Paleta paleta = new Paleta();
        paleta.setLabel("Dreamlike");
        group.add(paleta);

        group.add(new Paleta(new int[]{-1388570, -3492425, -6331515, -10210968, -15921094}));
        group.add(new Paleta(new int[]{-151297, -1534851, -2496387, -8519772, -8810}));
        group.add(new Paleta(new int[]{-12438225, -5418720, -5670762, -10323047, -12153789}));
        group.add(new Paleta(new int[]{-2110027, -9807509, -8557419, -5931088, -3759157}));
        group.add(new Paleta(new int[]{-7952739, -857889, -883323, -867742, -871837}));
        group.add(new Paleta(new int[]{-403275, -6577996, -6766642, -7089185, -5120811}));
        group.add(new Paleta(new int[]{-732755, -738636, -3093290, -8533814, -3479072}));
        group.add(new Paleta(new int[]{-11457195, -7057548, -402750, -396054, -9850}));
        group.add(new Paleta(new int[]{-3447473, -2903641, -3159140, -7488091, -2115001}));
        return group;
    }

    /**
     * Second group, indexes 11 to 20: header Energetic plus 9 palettes.
     */
    private static List energeticPalettes() {
        List group = new ArrayList();
        Paleta paleta = new Paleta();
        paleta.setLabel("Energetic");
        group.add(paleta);

        group.add(new Paleta(new int[]{-15051684, -11547195, -38037, -6547, -524297}));
        group.add(new Paleta(new int[]{-865531, -870651, -882939, -893947, -2544892}));
        group.add(new Paleta(new int[]{-16147508, -11290145, -72687, -543727, -1711392}));
        group.add(new Paleta(new int[]{-1184922, -216651, -6115091, -8328221, -6168519}));
        group.add(new Paleta(new int[]{-659073, -11843719, -7940226, -867917, -882318}));
        group.add(new Paleta(new int[]{-7939113, -15759658, -262226, -355898, -725528}));
        group.add(new Paleta(new int[]{-2686960, -2202573, -679342, -9606, -7550273}));
        group.add(new Paleta(new int[]{-5020336, -666935, -14044279, -5701659, -17496}));
        group.add(new Paleta(new int[]{-4867993, -5543, -4727845, -13411442, -9657969}));
        return group;
    }

    /**
     * Ninth group, indexes 77 to 81: header Expressionism plus 4 palettes.
     */
    private static List expressionismPalettes() {
        List group = new ArrayList();

        Paleta paleta = new Paleta();
        paleta.setLabel("Expressionism");
        group.add(paleta);

        group.add(new Paleta(new int[]{-14138797, -11701882, -7579090, -4225471, -5000334}));

        group.add(new Paleta(new int[]{-610740, -15565660, -3384265, -4082898, -16562902}));

        group.add(new Paleta(new int[]{-16675381, -16544407, -3456953, -2380508, -1320069}));

        group.add(new Paleta(new int[]{-11046743, -14717647, -3712227, -6062221, -726092}));
        return group;
    }

    /**
     * Assigned only in initPalettes. It has no initialiser; because this declaration follows the
     * static block, adding = null here would run after initPalettes and leave getPalettes
     * returning null.
     */
    private static List palettes;

    /**
     * Returns the shared list itself, not a copy, so a caller that adds, removes or reorders
     * entries changes what every later caller sees.
     */
    public static List getPalettes() {
        return palettes;
    }

    /**
     * Sixth group, indexes 52 to 58: header Impressionism plus 6 palettes.
     */
    private static List impressionismPalettes() {
        List group = new ArrayList();

        Paleta paleta = new Paleta();
        paleta.setLabel("Impressionism");
        group.add(paleta);

        group.add(new Paleta(new int[]{-11451804, -7503705, -14328769, -6776235, -11370866}));

        group.add(new Paleta(new int[]{-13214591, -9594686, -10585995, -8413605, -267660}));

        group.add(new Paleta(new int[]{-9785430, -3489135, -5469773, -12815983, -2128334}));

        group.add(new Paleta(new int[]{-11753389, -16562649, -9186838, -16602667, -1784723}));

        group.add(new Paleta(new int[]{-8604718, -6263740, -1843779, -16562902, -2494230}));

        group.add(new Paleta(new int[]{-7490131, -4082898, -16411996, -16484684, -15038626}));
        return group;
    }

    /**
     * Fifteenth and last group, indexes 108 to 113: header Macaron plus 5 palettes.
     */
    private static List macaronPalettes() {
        List group = new ArrayList();
        Paleta paleta = new Paleta();
        paleta.setLabel("Macaron");
        group.add(paleta);

        group.add(new Paleta(new int[]{-530274, -470821, -6892585, -4334435, -7878506}));

        // This row repeats one value in two slots; nothing here removes duplicates, so a palette
        // can hold fewer than five distinct values.
        group.add(new Paleta(new int[]{-943444, -468513, -13517592, -6695733, -13517592}));

        group.add(new Paleta(new int[]{-5986608, -2633754, -395048, -663189, -1145995}));

        group.add(new Paleta(new int[]{-12599572, -14836782, -8021298, -2517054, -1062177}));

        group.add(new Paleta(new int[]{-4013599, -5864775, -9451561, -3810169, -731417}));
        return group;
    }

    /**
     * Fourth group, indexes 31 to 41: header Modern plus 10 palettes.
     */
    private static List modernPalettes() {
        List group = new ArrayList();

        Paleta paleta = new Paleta();
        paleta.setLabel("Modern");
        group.add(paleta);

        group.add(new Paleta(new int[]{-15115552, -12666650, -906865, -549161, -13598655}));

        group.add(new Paleta(new int[]{-221296, -5505035, -1507342, -2031829, -15783107}));

        group.add(new Paleta(new int[]{-8960372, -16465985, -874160, -886921, -855310}));

        group.add(new Paleta(new int[]{-16532, -27001, -11628623, -11608083, -16777216}));

        group.add(new Paleta(new int[]{-8334870, -10967351, -3561313, -5338753, -1}));

        group.add(new Paleta(new int[]{-16657706, -9358145, -1266234, -23796, -65794}));

        group.add(new Paleta(new int[]{-16674491, -14009631, -985767, -242137, -13032420}));

        group.add(new Paleta(new int[]{-467712, -37017, -16599337, -12378225, -14276568}));

        group.add(new Paleta(new int[]{-13353888, -3617403, -4932664, -4216425, -1590601}));

        group.add(new Paleta(new int[]{-13940658, -13142924, -5580852, -2166811, -3127215}));
        return group;
    }

    /**
     * Fourteenth group, indexes 101 to 107: header Morandi plus 6 palettes; several values recur
     * across its rows, such as the first and fourth values shared by its last two rows.
     */
    private static List morandiPalettes() {
        List group = new ArrayList();

        Paleta paleta = new Paleta();
        paleta.setLabel("Morandi");
        group.add(paleta);

        group.add(new Paleta(new int[]{-1580064, -5855314, -4813443, -1074557, -2173737}));

        group.add(new Paleta(new int[]{-2434607, -8224907, -3883380, -7709363, -9012077}));

        group.add(new Paleta(new int[]{-5855314, -3552305, -5923656, -8164239, -1710607}));

        group.add(new Paleta(new int[]{-2370096, -3883348, -1854832, -6179930, -6114877}));

        group.add(new Paleta(new int[]{-2498908, -7434108, -9012077, -3158585, -2895451}));

        group.add(new Paleta(new int[]{-2498908, -9277025, -6910553, -3158585, -1774361}));
        return group;
    }

    /**
     * Thirteenth group, indexes 94 to 100: header Movie plus 6 palettes.
     */
    private static List moviePalettes() {
        List group = new ArrayList();

        Paleta paleta = new Paleta();
        paleta.setLabel("Movie");
        group.add(paleta);

        group.add(new Paleta(new int[]{-12762853, -11051915, -7569803, -12437456, -14277080}));

        group.add(new Paleta(new int[]{-9736559, -7511443, -4228762, -4892848, -1467785}));

        group.add(new Paleta(new int[]{-9277875, -5989544, -2445940, -9297624, -11986413}));

        group.add(new Paleta(new int[]{-6346403, -2514101, -1596522, -1257014, -12382720}));

        group.add(new Paleta(new int[]{-6443580, -9654324, -1185955, -5267853, -3553577}));

        group.add(new Paleta(new int[]{-103042, -945817, -1529187, -12771551, -205100}));
        return group;
    }

    /**
     * First group, indexes 0 to 10: header Natural plus 10 palettes. initPalettes keeps this
     * returned list as the master list and appends to it, not a copy.
     */
    private static List naturalPalettes() {
        List group = new ArrayList();

        Paleta paleta = new Paleta();
        paleta.setLabel("Natural");
        group.add(paleta);

        group.add(new Paleta(new int[]{-16777216, -8218745, -4675179, -1187380, -4270102}));

        group.add(new Paleta(new int[]{-16537992, -16616610, -887803, -9234686, -16695232}));

        group.add(new Paleta(new int[]{-11432875, -8345999, -6843520, -2504535, -4228268}));

        group.add(new Paleta(new int[]{-7959468, -860288, -10928594, -5862798, -859959}));

        group.add(new Paleta(new int[]{-7747893, -9391158, -12621427, -12298636, -4939604}));

        group.add(new Paleta(new int[]{-6184282, -16627367, -868050, -872912, -10928603}));

        group.add(new Paleta(new int[]{-7879324, -9292737, -6266809, -4357558, -1458830}));

        group.add(new Paleta(new int[]{-12560572, -4029892, -11517635, -5686, -15324096}));

        group.add(new Paleta(new int[]{-16179155, -16568508, -16362124, -15107681, -2061703}));

        group.add(new Paleta(new int[]{-11371417, -11775135, -1646384, -5465215, -987678}));
        return group;
    }

    /**
     * Seventh group, indexes 59 to 64: header Post-Impressionism plus 5 palettes.
     */
    private static List postImpressionismPalettes() {
        List group = new ArrayList();

        Paleta paleta = new Paleta();
        paleta.setLabel("Post-Impressionism");
        group.add(paleta);

        group.add(new Paleta(new int[]{-13546393, -15781083, -9986112, -659032, -4666953}));

        // The last two slots hold the same value, so this palette has only four distinct entries.
        group.add(new Paleta(new int[]{-12630474, -11645350, -1257563, -855847, -855847}));

        group.add(new Paleta(new int[]{-15788223, -13681211, -865531, -856098, -15400052}));

        group.add(new Paleta(new int[]{-7623441, -1970195, -12297645, -8208254, -2636483}));

        group.add(new Paleta(new int[]{-14991329, -2101268, -5893600, -2999267, -1800412}));
        return group;
    }

    /**
     * Eleventh group, indexes 87 to 90: header Rococo plus 3 palettes.
     */
    private static List rococoPalettes() {
        List group = new ArrayList();

        Paleta paleta = new Paleta();
        paleta.setLabel("Rococo");
        group.add(paleta);

        group.add(new Paleta(new int[]{-16427352, -1988948, -5183269, -16675381, -14060201}));

        group.add(new Paleta(new int[]{-6037778, -24422, -10469333, -6263740, -1920380}));

        group.add(new Paleta(new int[]{-3306657, -870196, -12303819, -5135982, -4218253}));
        return group;
    }

    /**
     * Twelfth group, indexes 91 to 93: header Surrealism plus 2 palettes, the smallest group.
     */
    private static List surrealismPalettes() {
        List group = new ArrayList();

        Paleta paleta = new Paleta();
        paleta.setLabel("Surrealism");
        group.add(paleta);

        group.add(new Paleta(new int[]{-13194537, -1381690, -750563, -4243686, -11984367}));

        group.add(new Paleta(new int[]{-599886, -15825, -8282746, -13355978, -2044212}));
        return group;
    }

}
