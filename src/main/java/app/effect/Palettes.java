/*
 * Builds a fixed table of 240 Paleta objects, each made from an int array literal, and returns the
 * whole table as one list. The single static method is the only entry point. It allocates a new
 * ArrayList, appends every entry in the order written, and returns it, so an entry's place in the
 * source is its index in the result. Nothing is kept between calls, so each call rebuilds every
 * entry and array from scratch. A caller may keep or change the list it receives without affecting
 * what later calls return.
 */
package app.effect;

import com.example.ramdomwallpapertest.utils.Paleta;

import java.util.ArrayList;
import java.util.List;

/**
 * The class is declared abstract and has only a static method, so it is used as
 * Palettes.getPalettes() and never through an instance. It has no fields, so nothing is cached
 * here, and each call pays the full cost of building the table again.
 */
public abstract class Palettes {

    /**
     * Returns a new list of 240 entries in insertion order. An entry's index is the number of adds
     * above it, so the first add is index 0 and the last is index 239. The return type is the raw
     * List, so an element read into an untyped variable arrives as Object and must be cast to
     * Paleta. Because no add is conditional, size() is 240 on every call. get(240) or any negative
     * index throws IndexOutOfBoundsException. A caller that needs the table often can call once
     * and keep the result, since each call allocates 240 Paleta objects and 240 arrays.
     */
    public static List getPalettes() {
        // The list is a local variable created on each call, so two callers never share one list
        // instance. It starts at the default ArrayList capacity and grows as the adds run. That
        // growth copies the backing array a few times but does not change the contents or their
        // order.
        List<Paleta> paletas = new ArrayList<>();
        // Index 0. Each add wraps a newly created int array literal, so no array object is shared
        // between two entries or between two calls. What Paleta keeps from the array, and whether
        // it copies it, is decided by Paleta's own constructor.
        paletas.add(new Paleta(new int[]{-9841945, -5776424, -2038580, -817616, -366336}));
        paletas.add(new Paleta(new int[]{-113819, -221798, -406099, -3618647, -8147045}));
        paletas.add(new Paleta(new int[]{-1257352, -2532541, -4183742, -11262921, -11307142}));
        paletas.add(new Paleta(new int[]{-3149666, -5710936, -8798822, -12876154, -16037781}));
        paletas.add(new Paleta(new int[]{-11181456, -11612732, -3672988, -38037, -3912360}));
        paletas.add(new Paleta(new int[]{-8958152, -2060679, -928593, -1251890, -3809060}));
        paletas.add(new Paleta(new int[]{-1516085, -3296384, -16554652, -16566711, -16574924}));
        paletas.add(new Paleta(new int[]{-3018075, -1049932, -15220, -24704, -693871}));
        paletas.add(new Paleta(new int[]{-11990467, -4385456, -1474814, -472576, -7693553}));
        paletas.add(new Paleta(new int[]{-10924209, -11241088, -12210776, -6430547, -1704766}));
        paletas.add(new Paleta(new int[]{-16736080, -9811396, -3394753, -1349567, -1193647}));
        paletas.add(new Paleta(new int[]{-1487241, -2719351, -3758950, -3742247, -726315}));
        paletas.add(new Paleta(new int[]{-12601169, -8403025, -2434905, -24931, -49793}));
        paletas.add(new Paleta(new int[]{-2502990, -7041931, -2760999, -8754605, -6704457}));
        // Index 14. This array has the same value in its second and fifth slots. It therefore
        // holds five ints but only four distinct ones, and code that treats an entry as a set of
        // distinct values will find this one smaller than its length suggests.
        paletas.add(new Paleta(new int[]{-1, -3413909, -857631, -14937075, -3413909}));
        paletas.add(new Paleta(new int[]{-1048627, -2299458, -11185838, -13752781, -6744260}));
        paletas.add(new Paleta(new int[]{-13354952, -16752789, -16741218, -16730932, -16719876}));
        paletas.add(new Paleta(new int[]{-12501430, -9215378, -5013116, -1002338, -531266}));
        paletas.add(new Paleta(new int[]{-45488, -224966, -404445, -1186444, -1968700}));
        paletas.add(new Paleta(new int[]{-6702952, -78168, -31620, -1553825, -14010821}));
        paletas.add(new Paleta(new int[]{-10135997, -8340317, -591939, -1659865, -4240088}));
        paletas.add(new Paleta(new int[]{-16734010, -12533557, -396569, -5316039, -7356928}));
        paletas.add(new Paleta(new int[]{-13298896, -12434860, -10186614, -1520988, -3397055}));
        paletas.add(new Paleta(new int[]{-11189706, -559067, -2896323, -921691, -10438246}));
        paletas.add(new Paleta(new int[]{-26368, -12434878, -1447447, -4408132, -13461061}));
        paletas.add(new Paleta(new int[]{-5792626, -463671, -934982, -1335393, -9743548}));
        paletas.add(new Paleta(new int[]{-10665641, -8157559, -5715270, -3483726, -1317974}));
        paletas.add(new Paleta(new int[]{-2891082, -3941452, -5583695, -7881295, -9915473}));
        paletas.add(new Paleta(new int[]{-7593192, -10580886, -7821730, -4213926, -867238}));
        paletas.add(new Paleta(new int[]{-339831, -25509, -695478, -1232836, -12877437}));
        paletas.add(new Paleta(new int[]{-48574, -722222, -2822562, -1970759, -986389}));
        paletas.add(new Paleta(new int[]{-3020975, -1, -16777216, -11682583, -14242332}));
        paletas.add(new Paleta(new int[]{-478827, -626048, -4166524, -9675909, -13280131}));
        paletas.add(new Paleta(new int[]{-461609, -729406, -740500, -1472137, -871256}));
        paletas.add(new Paleta(new int[]{-4407892, -3162585, -887755, -1039243, -12899016}));
        paletas.add(new Paleta(new int[]{-14981269, -11430584, -7814107, -4263422, -1376794}));
        paletas.add(new Paleta(new int[]{-10600145, -201802, -8863576, -1017832, -1005520}));
        // Index 37: there are 37 adds above this one, and the first add is index 0, so the count
        // of adds above any line is its index in the returned list.
        paletas.add(new Paleta(new int[]{-12245454, -7266227, -1801142, -1523882, -1902642}));
        paletas.add(new Paleta(new int[]{-1120597, -3818354, -9869480, -12236725, -13223621}));
        paletas.add(new Paleta(new int[]{-993112, -12772352, -7948111, -862572, -382464}));
        paletas.add(new Paleta(new int[]{-1031851, -32198, -855441, -2115, -6959177}));
        paletas.add(new Paleta(new int[]{-14023606, -16044455, -15898791, -8735977, -6240929}));
        paletas.add(new Paleta(new int[]{-13631464, -10863311, -8160441, -5392289, -1708616}));
        paletas.add(new Paleta(new int[]{-4597799, -10059132, -14014423, -11978954, -8701125}));
        paletas.add(new Paleta(new int[]{-4473976, -3357043, -1122919, -1129840, -1135992}));
        paletas.add(new Paleta(new int[]{-4993961, -1249151, -16832, -1084305, -5554597}));
        paletas.add(new Paleta(new int[]{-6051512, -1197778, -501455, -3270602, -16737911}));
        paletas.add(new Paleta(new int[]{-9989766, -15268855, -4673789, -3358846, -1887656}));
        paletas.add(new Paleta(new int[]{-1518153, -15850448, -247215, -674999, -1518151}));
        // Index 49. Its second value appears again as the last value of index 75, so a value is
        // not unique to one entry across the table. Searching the whole list for a single value
        // can therefore match more than one Paleta.
        paletas.add(new Paleta(new int[]{-721688, -3932312, -7874917, -11626871, -8466218}));
        paletas.add(new Paleta(new int[]{-5590101, -3880009, -1314871, -1122121, -1520977}));
        paletas.add(new Paleta(new int[]{-10454968, -8875960, -4138912, -986920, -10467256}));
        paletas.add(new Paleta(new int[]{-5549461, -4414825, -3813714, -990556, -726077}));
        paletas.add(new Paleta(new int[]{-13631440, -12058552, -10479544, -4175800, -1019327}));
        paletas.add(new Paleta(new int[]{-4720, -5712785, -13265304, -12832175, -13364935}));
        paletas.add(new Paleta(new int[]{-5708082, -2298430, -11339, -21850, -29548}));
        paletas.add(new Paleta(new int[]{-12697273, -289, -2114967, -10867154, -14013391}));
        // Index 57. This array has four values, one fewer than the entries around it. Code that
        // reads a fixed slot such as the fifth of every entry must check the length first, or it
        // will throw ArrayIndexOutOfBoundsException here.
        paletas.add(new Paleta(new int[]{-11447983, -1, -16730881, -1118482}));
        paletas.add(new Paleta(new int[]{-9085893, -197661, -274481, -3294311, -6062504}));
        paletas.add(new Paleta(new int[]{-525826, -1248782, -2299669, -3417120, -4271399}));
        paletas.add(new Paleta(new int[]{-1510408, -2365716, -4011058, -5980990, -8279880}));
        paletas.add(new Paleta(new int[]{-4794176, -3614273, -2434371, -1254468, -74566}));
        paletas.add(new Paleta(new int[]{-248500, -14081505, -15502211, -16072772, -198715}));
        paletas.add(new Paleta(new int[]{-14933712, -16609418, -4988775, -5459, -3062988}));
        paletas.add(new Paleta(new int[]{-1184794, -2694713, -7026762, -12567757, -2923461}));
        paletas.add(new Paleta(new int[]{-3404743, -1673186, -3617022, -459583, -15297625}));
        paletas.add(new Paleta(new int[]{-2435382, -14962482, -11565415, -9806222, -11127740}));
        paletas.add(new Paleta(new int[]{-134708, -3746120, -6783127, -1856192, -208842}));
        paletas.add(new Paleta(new int[]{-5782083, -1712693, -1344679, -3193273, -11385258}));
        paletas.add(new Paleta(new int[]{-10735042, -5757117, -2007502, -4140482, -1707956}));
        paletas.add(new Paleta(new int[]{-14479573, -910015, -1315908, -4398139, -8211538}));
        paletas.add(new Paleta(new int[]{-4598864, -8274524, -5077132, -487559, -611693}));
        paletas.add(new Paleta(new int[]{-12971748, -11056815, -8152946, -4399451, -1640004}));
        paletas.add(new Paleta(new int[]{-10602199, -3306414, -4730461, -2168642, -198701}));
        paletas.add(new Paleta(new int[]{-14941933, -9764605, -6094842, -4056575, -1033214}));
        // Index 75. Its last value matches the second value of index 49, an example of the same
        // value appearing in two entries at different positions.
        paletas.add(new Paleta(new int[]{-15297627, -16602448, -16724564, -8388828, -3932312}));
        // Index 76. Its last value is also the first value of index 149, so the same value can sit
        // at either end of different arrays.
        paletas.add(new Paleta(new int[]{-13095118, -5390, -206363, -277032, -968339}));
        paletas.add(new Paleta(new int[]{-1843270, -3615041, -7091002, -9650763, -15065314}));
        paletas.add(new Paleta(new int[]{-7484243, -6780828, -88414, -403796, -5713}));
        paletas.add(new Paleta(new int[]{-16777216, -6352613, -5171677, -14078921, -3355444}));
        paletas.add(new Paleta(new int[]{-4082792, -10462895, -266558, -10377557, -5452096}));
        paletas.add(new Paleta(new int[]{-10575965, -2305612, -345985, -491909, -5221004}));
        paletas.add(new Paleta(new int[]{-7004373, -658217, -2039887, -5921940, -11316685}));
        // Index 83. Its third value appears again in the third slot of index 134, so two entries
        // can agree in one slot and differ in all the others.
        paletas.add(new Paleta(new int[]{-592138, -1513240, -13421773, -6749952, -4651772}));
        paletas.add(new Paleta(new int[]{-14994849, -6503196, -1445127, -12940855, -889777}));
        paletas.add(new Paleta(new int[]{-12501699, -16515068, -3604736, -392644, -11862001}));
        paletas.add(new Paleta(new int[]{-13816535, -14591379, -12803422, -7157853, -2102042}));
        // Index 87. Inserting, removing or reordering any add above this line shifts the index of
        // this entry and every later one. Any caller that stores an index into the list, for
        // example to pick the same entry again later, would then get a different Paleta.
        paletas.add(new Paleta(new int[]{-3145763, -4923711, -10725277, -5746333, -57524}));
        paletas.add(new Paleta(new int[]{-11650723, -8228731, -7422316, -3343218, -2335938}));
        paletas.add(new Paleta(new int[]{-1051699, -5057094, -10375776, -14381171, -10465181}));
        paletas.add(new Paleta(new int[]{-6436436, -313, -695784, -25298, -7237273}));
        paletas.add(new Paleta(new int[]{-5724249, -3386758, -1566883, -12105913, -13224394}));
        paletas.add(new Paleta(new int[]{-4673, -556996, -702424, -13759197, -465727}));
        paletas.add(new Paleta(new int[]{-4141, -284, -3085078, -6301998, -7636386}));
        paletas.add(new Paleta(new int[]{-816502, -11189187, -6239563, -3282486, -922160}));
        paletas.add(new Paleta(new int[]{-6455687, -3363691, -6646660, -9139325, -10783380}));
        paletas.add(new Paleta(new int[]{-6169678, -72275, -341402, -547519, -762548}));
        paletas.add(new Paleta(new int[]{-15948368, -11649232, -65813, -461596, -5917782}));
        paletas.add(new Paleta(new int[]{-1181970, -3030903, -5038003, -12505560, -15396607}));
        paletas.add(new Paleta(new int[]{-463407, -2585974, -12105661, -6447725, -3813434}));
        paletas.add(new Paleta(new int[]{-11645622, -13290446, -7030171, -14184272, -13939086}));
        paletas.add(new Paleta(new int[]{-5832089, -979895, -300223, -599957, -13397612}));
        paletas.add(new Paleta(new int[]{-16487029, -13593966, -13649748, -7101398, -1262061}));
        paletas.add(new Paleta(new int[]{-11715781, -2203038, -18292, -12109, -663341}));
        paletas.add(new Paleta(new int[]{-1097, -5835089, -10045781, -10781555, -11589288}));
        paletas.add(new Paleta(new int[]{-65476, -30208, -344536, -7814912, -16727690}));
        paletas.add(new Paleta(new int[]{-196875, -1441823, -3289161, -2693437, -328733}));
        paletas.add(new Paleta(new int[]{-3067587, -1744292, -409738, -7425339, -10398859}));
        paletas.add(new Paleta(new int[]{-6496824, -4204371, -2238037, -544925, -10273490}));
        paletas.add(new Paleta(new int[]{-13621732, -12568527, -13216689, -14721183, -16023163}));
        paletas.add(new Paleta(new int[]{-4046547, -3036620, -5789628, -6003325, -10871222}));
        paletas.add(new Paleta(new int[]{-9084565, -4206601, -2300681, -461889, -2932713}));
        paletas.add(new Paleta(new int[]{-7807, -1119771, -339022, -17793, -25449}));
        paletas.add(new Paleta(new int[]{-5570816, -22016, -65366, -5635841, -16733441}));
        paletas.add(new Paleta(new int[]{-13131910, -8868254, -4475063, -2032724, -14738419}));
        paletas.add(new Paleta(new int[]{-8497530, -5920039, -1508958, -483009, -4572099}));
        paletas.add(new Paleta(new int[]{-658748, -4403297, -12603244, -7920564, -13625813}));
        paletas.add(new Paleta(new int[]{-3093613, -5850992, -3238032, -4634534, -12570817}));
        paletas.add(new Paleta(new int[]{-9189207, -2170442, -1984410, -4369102, -13157564}));
        paletas.add(new Paleta(new int[]{-3473598, -1312776, -3088149, -7820350, -11964278}));
        paletas.add(new Paleta(new int[]{-8366015, -2295821, -803, -10024, -679262}));
        paletas.add(new Paleta(new int[]{-8223874, -7032749, -4330745, -4195785, -2039584}));
        paletas.add(new Paleta(new int[]{-15657435, -13362895, -11068612, -8774072, -6479789}));
        paletas.add(new Paleta(new int[]{-8080747, -1257587, -4488904, -5496827, -13888249}));
        paletas.add(new Paleta(new int[]{-13555914, -2849905, -2708559, -2500135, -3866645}));
        paletas.add(new Paleta(new int[]{-137539, -6175317, -729775, -3072440, -10277037}));
        paletas.add(new Paleta(new int[]{-13018545, -12377296, -8045501, -893858, -23194}));
        // Index 127. Its first value equals the first value of index 159 while the remaining
        // values differ, so the first slot alone does not identify an entry.
        paletas.add(new Paleta(new int[]{-9591174, -8931195, -7945589, -8021625, -11909033}));
        paletas.add(new Paleta(new int[]{-4270393, -5390156, -7700890, -5792893, -4476255}));
        paletas.add(new Paleta(new int[]{-4871167, -1263095, -1544676, -2875835, -15002335}));
        paletas.add(new Paleta(new int[]{-3714509, -3700429, -2699606, -8800852, -10604730}));
        paletas.add(new Paleta(new int[]{-277095, -3294317, -6377846, -13412784, -827563}));
        paletas.add(new Paleta(new int[]{-15695927, -15839571, -16052084, -15986842, -16316099}));
        paletas.add(new Paleta(new int[]{-16414839, -11518674, -2798822, -1857745, -987959}));
        // Index 134. This is the second entry with the value shared with index 83 in the third
        // slot.
        paletas.add(new Paleta(new int[]{-1959078, -6419399, -13421773, -262173, -8150272}));
        paletas.add(new Paleta(new int[]{-8832425, -11717831, -7567554, -3029595, -6059425}));
        paletas.add(new Paleta(new int[]{-14279647, -9560478, -5233329, -2211546, -1337851}));
        paletas.add(new Paleta(new int[]{-859194, -14683, -1691061, -13948117, -13289932}));
        paletas.add(new Paleta(new int[]{-131111, -3912, -10589, -348786, -15454416}));
        paletas.add(new Paleta(new int[]{-11457710, -10268044, -8671064, -5776469, -1772111}));
        paletas.add(new Paleta(new int[]{-1058380, -2709870, -6057855, -11706016, -14080734}));
        paletas.add(new Paleta(new int[]{-10898544, -991830, -1803171, -1888960, -15389892}));
        paletas.add(new Paleta(new int[]{-15632787, -12515018, -6026412, -1806582, -1002752}));
        paletas.add(new Paleta(new int[]{-10922429, -11637914, -1211570, -1323922, -1318459}));
        paletas.add(new Paleta(new int[]{-8544708, -9218019, -320, -7514, -90228}));
        paletas.add(new Paleta(new int[]{-3670825, -2501209, -2511983, -1669510, -1226134}));
        paletas.add(new Paleta(new int[]{-13429977, -6744218, -2551974, -833735, -37337}));
        paletas.add(new Paleta(new int[]{-7086152, -14150, -1856810, -4859669, -16936}));
        paletas.add(new Paleta(new int[]{-5854325, -4210538, -928347, -34172, -9807267}));
        // Index 149. Its first value is the value that closes index 76, the other half of that
        // shared pair.
        paletas.add(new Paleta(new int[]{-968339, -171903, -786453, -5453473, -7366364}));
        paletas.add(new Paleta(new int[]{-4241046, -5006206, -4666979, -994407, -10923695}));
        paletas.add(new Paleta(new int[]{-15637427, -6246330, -865970, -556731, -897458}));
        paletas.add(new Paleta(new int[]{-1709404, -5716830, -9853532, -10394750, -10083237}));
        paletas.add(new Paleta(new int[]{-1052980, -95483, -129705, -12581885, -16077894}));
        paletas.add(new Paleta(new int[]{-5383993, -1840945, -7549762, -8732220, -9392188}));
        paletas.add(new Paleta(new int[]{-1449775, -7232616, -13410214, -16318463, -9943509}));
        paletas.add(new Paleta(new int[]{-463411, -1776951, -4536656, -10798800, -8557978}));
        paletas.add(new Paleta(new int[]{-1777968, -5518147, -8536392, -15198695, -1888479}));
        // Index 158. Two of its values also appear in index 31, in different slots. An entry's
        // meaning therefore comes from its whole array and slot order, not from which values it
        // contains.
        paletas.add(new Paleta(new int[]{-2035727, -8538955, -1, -9961144, -16777216}));
        // Index 159. It starts with the same value as index 127, the other half of that pair.
        paletas.add(new Paleta(new int[]{-9591174, -6707603, -5653144, -4862870, -4137379}));
        paletas.add(new Paleta(new int[]{-11645109, -10893, -35011, -573890, -8248519}));
        paletas.add(new Paleta(new int[]{-6843, -66641, -16620427, -4021425, -280535}));
        paletas.add(new Paleta(new int[]{-18300, -663656, -1836, -4140606, -13745337}));
        paletas.add(new Paleta(new int[]{-13558471, -10009777, -6582658, -3945297, -5957055}));
        paletas.add(new Paleta(new int[]{-5118255, -8932951, -12747904, -14218701, -12248514}));
        paletas.add(new Paleta(new int[]{-21753, -1452712, -9261707, -15823468, -12366509}));
        paletas.add(new Paleta(new int[]{-468229, -1516805, -2433541, -2429445, -2425864}));
        paletas.add(new Paleta(new int[]{-10901489, -6367924, -3871384, -1900642, -986403}));
        paletas.add(new Paleta(new int[]{-4731969, -7567249, -415847, -737363, -664899}));
        paletas.add(new Paleta(new int[]{-251825, -32182, -87929, -595977, -3026729}));
        paletas.add(new Paleta(new int[]{-1776443, -4598645, -7528394, -3274191, -2890555}));
        // Index 171. The value in its third slot also appears in the entries at indices 14, 31, 57
        // and 158, each time at a different position than here.
        paletas.add(new Paleta(new int[]{-12290915, -3746591, -1, -1316896, -4343635}));
        paletas.add(new Paleta(new int[]{-1293311, -3368155, -15479478, -8687914, -10595748}));
        paletas.add(new Paleta(new int[]{-3345520, -2039718, -539617, -224502, -65475}));
        paletas.add(new Paleta(new int[]{-8358814, -5859451, -4654337, -1507841, -10068919}));
        paletas.add(new Paleta(new int[]{-8681758, -262960, -3020807, -3878667, -8738858}));
        // Index 176. This is a second four-value array, after index 57. Together they show that
        // array length varies by entry, so any loop over an entry's values should be bounded by
        // that entry's own length rather than by a fixed count.
        paletas.add(new Paleta(new int[]{-1682112, -463678, -10114906, -8812179}));
        paletas.add(new Paleta(new int[]{-13236411, -2745255, -1583029, -1054011, -14973032}));
        paletas.add(new Paleta(new int[]{-3164784, -6383039, -9074408, -11123916, -11982817}));
        paletas.add(new Paleta(new int[]{-10703676, -7548515, -3217287, -215469, -44460}));
        paletas.add(new Paleta(new int[]{-3383988, -314, -3681873, -6900580, -10790841}));
        paletas.add(new Paleta(new int[]{-15727339, -15134426, -12309961, -6728620, -3320495}));
        paletas.add(new Paleta(new int[]{-1840947, -4400961, -2901597, -1139566, -96898}));
        paletas.add(new Paleta(new int[]{-9197393, -5065045, -2310735, -607059, -860214}));
        paletas.add(new Paleta(new int[]{-1577494, -15060, -324602, -16577201, -3216145}));
        paletas.add(new Paleta(new int[]{-13950420, -10599598, -6922910, -3697299, -861836}));
        paletas.add(new Paleta(new int[]{-1336243, -862592, -786481, -4535895, -9867168}));
        // Index 187. Each line still adds exactly one entry, so the index of an add equals the
        // number of add lines above it, here 187.
        paletas.add(new Paleta(new int[]{-664163, -4406119, -7166326, -8679542, -11509146}));
        paletas.add(new Paleta(new int[]{-3748699, -7685976, -9725545, -11241347, -10399419}));
        paletas.add(new Paleta(new int[]{-3109, -1579819, -2897740, -3652024, -9421253}));
        paletas.add(new Paleta(new int[]{-16510686, -14315405, -8398199, -3610226, -1640035}));
        paletas.add(new Paleta(new int[]{-67088, -5314309, -16728879, -5179137, -8989730}));
        paletas.add(new Paleta(new int[]{-857916, -6760010, -12662361, -13924450, -10394008}));
        paletas.add(new Paleta(new int[]{-6971087, -3617477, -593442, -673362, -1176741}));
        paletas.add(new Paleta(new int[]{-8837814, -8823708, -8809859, -5328498, -1847394}));
        paletas.add(new Paleta(new int[]{-13821133, -824719, -1144710, -1776751, -6636406}));
        paletas.add(new Paleta(new int[]{-11857607, -12894120, -13996424, -8744836, -3559040}));
        paletas.add(new Paleta(new int[]{-12414056, -9740979, -5201521, -2110028, -266541}));
        paletas.add(new Paleta(new int[]{-1185858, -4329779, -5783648, -7171981, -8625850}));
        paletas.add(new Paleta(new int[]{-1020575, -2456993, -3893412, -5723269, -7553127}));
        paletas.add(new Paleta(new int[]{-14871789, -14371180, -3006398, -6047736, -13581111}));
        paletas.add(new Paleta(new int[]{-13949146, -16101011, -16676976, -8540781, -4535132}));
        paletas.add(new Paleta(new int[]{-13489864, -7757420, -3159910, -3372998, -6209514}));
        paletas.add(new Paleta(new int[]{-983095, -5645688, -10315398, -9296835, -12908519}));
        paletas.add(new Paleta(new int[]{-16614529, -23160, -2741929, -4252062, -11063729}));
        paletas.add(new Paleta(new int[]{-9670552, -6464426, -3258555, -52429, -7378607}));
        paletas.add(new Paleta(new int[]{-4665122, -6307114, -7949105, -9198915, -9989461}));
        paletas.add(new Paleta(new int[]{-7505562, -5725283, -2570056, -1909287, -462359}));
        paletas.add(new Paleta(new int[]{-6447468, -3563885, -680558, -1722195, -2764088}));
        paletas.add(new Paleta(new int[]{-14932406, -14786443, -13784932, -13767762, -2302292}));
        paletas.add(new Paleta(new int[]{-11272123, -3801006, -36533, -1376377, -5439511}));
        paletas.add(new Paleta(new int[]{-12243396, -49830, -18071, -1379714, -12874616}));
        paletas.add(new Paleta(new int[]{-535610, -4001043, -548455, -32884, -40831}));
        paletas.add(new Paleta(new int[]{-14477011, -193964, -690826, -82025, -660297}));
        paletas.add(new Paleta(new int[]{-7430526, -3486538, -855841, -5652007, -10454896}));
        paletas.add(new Paleta(new int[]{-365980, -8761784, -11911119, -597317, -6371656}));
        paletas.add(new Paleta(new int[]{-8345432, -7299682, -5731188, -62127, -8745847}));
        paletas.add(new Paleta(new int[]{-6044020, -7891338, -9542046, -11585974, -13367499}));
        paletas.add(new Paleta(new int[]{-6083544, -14939893, -13090768, -8683435, -4413323}));
        paletas.add(new Paleta(new int[]{-7221302, -5844536, -3680824, -1583409, -1065536}));
        paletas.add(new Paleta(new int[]{-9595000, -14801624, -8512493, -4257267, -1646142}));
        paletas.add(new Paleta(new int[]{-600213, -28618, -2742963, -43915, -136279}));
        paletas.add(new Paleta(new int[]{-14153468, -9957836, -6679270, -4056302, -242902}));
        // Index 223. Like every other add, it uses a fresh array literal, so changing a value in
        // the returned entry's array affects only this call's list, not the next call's.
        paletas.add(new Paleta(new int[]{-300800, -641280, -16758701, -16744832, -16729667}));
        paletas.add(new Paleta(new int[]{-13158601, -7489146, -5452143, -4531341, -1053980}));
        paletas.add(new Paleta(new int[]{-10215586, -10002313, -10113902, -4013934, -1190770}));
        paletas.add(new Paleta(new int[]{-1657958, -1651803, -1186892, -7627109, -9603720}));
        paletas.add(new Paleta(new int[]{-5857664, -2049381, -1595010, -2980492, -12904158}));
        paletas.add(new Paleta(new int[]{-14463712, -13205459, -8934567, -3547254, -985126}));
        paletas.add(new Paleta(new int[]{-15329770, -3584667, -1589175, -7163046, -14719132}));
        paletas.add(new Paleta(new int[]{-16052687, -572077, -8414048, -21608, -1713216}));
        paletas.add(new Paleta(new int[]{-1643607, -5522529, -9466988, -9411454, -9421457}));
        paletas.add(new Paleta(new int[]{-2820132, -2365516, -2375534, -2063251, -715711}));
        paletas.add(new Paleta(new int[]{-8027010, -5543314, -576421, -13291216, -3420236}));
        paletas.add(new Paleta(new int[]{-14277348, -1373628, -891843, -874691, -6231881}));
        paletas.add(new Paleta(new int[]{-35724, -681103, -3684481, -2039640, -921151}));
        paletas.add(new Paleta(new int[]{-11846067, -14775149, -2369374, -3888080, -2666701}));
        paletas.add(new Paleta(new int[]{-143425, -83809, -1950347, -10547909, -9165979}));
        paletas.add(new Paleta(new int[]{-2894416, -4862300, -6438499, -7570334, -9354177}));
        // Index 239, the last entry, which is why size() on the result is 240. An add placed after
        // this line would become index 240 and raise the size to 241. Code elsewhere that assumes
        // a count of 240 would then miss that new entry.
        paletas.add(new Paleta(new int[]{-14480640, -6120065, -2830427, -463660, -5587301}));
        // The list filled above is returned directly, with no copy and no unmodifiable wrapper, so
        // the caller may add, remove or reorder entries. Those changes touch only the list from
        // this one call, because the next call builds a new one.
        return paletas;
    }
}
