/*
 * Static catalog of particle effect entries, built lazily per group and cached in static lists.
 * getAllSpecs joins five groups in a fixed order: background, custom, special, flower and leaf.
 * The first three are always empty, so the flower group's "none" entry lands at index 0.
 * findSpecByKey scans the combined list and falls back to index 0, so any unknown key resolves to
 * "none". Each getter returns its cached list itself, so a caller that adds to it changes every
 * later result. The combined list is filled once, and later changes to a group list do not reach
 * it.
 */
package app.flower;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;

import particles.ParticleSpec;

public abstract class FlowerCatalog {
  /**
   * These are the keys matched by findSpecByKey. flower8, flower9 and every leaf entry use string
   * literals instead of constants, so renaming one of those keys means editing the literal in
   * place.
   */
  public final static String SPEC_NONE = "none",
      SPEC_PEACH_BLOSSOM1 = "peach_blossom1",
      SPEC_PEACH_BLOSSOM2 = "peach_blossom2",
      SPEC_ROSE2 = "rose2",
      SPEC_LOTUS_LAMP = "lotus_lamp",
      SPEC_ROSE = "rose",
      SPEC_FLOWER1 = "flower1",
      SPEC_FLOWER2 = "flower2",
      SPEC_FLOWER3 = "flower3",
      SPEC_FLOWER4 = "flower4",
      SPEC_FLOWER5 = "flower5",
      SPEC_FLOWER6 = "flower6",
      SPEC_FLOWER7 = "flower7";
  /**
   * Combined cache; null until the first getAllSpecs call.
   */
  private static ArrayList allSpecs = null;
  private static ArrayList backgroundSpecs = null;
  private static ArrayList flowerSpecs = null;
  private static ArrayList customSpecs = null;
  private static ArrayList leafSpecs = null;

  private static ArrayList specialSpecs = null;

  /**
   * Returns a shared empty list, created on the first call and reused afterwards.
   */
  public static ArrayList getCustomSpecs() {
    if (customSpecs != null) return customSpecs;
    customSpecs = new ArrayList();
    return customSpecs;
  }

  /**
   * Same lazy empty-list pattern as getCustomSpecs.
   */
  public static ArrayList getSpecialSpecs() {
    if (specialSpecs != null) return specialSpecs;
    specialSpecs = new ArrayList();
    return specialSpecs;
  }

  /**
   * On the first call this builds fifteen entries, the plain "none" config plus fourteen particle
   * specs; later calls return the same list.
   */
  public static ArrayList getFlowerSpecs() {
    if (flowerSpecs != null) return flowerSpecs;
    flowerSpecs = new ArrayList();
    // Must stay first: with the three earlier groups empty, this entry is index 0 of getAllSpecs
    // and so the fallback in findSpecByKey. It is a plain FlowerConfig, not a ParticleSpec.
    FlowerConfig none = new FlowerConfig(FlowerIds.none, FlowerTitleRes.none, SPEC_NONE);
    flowerSpecs.add(none);

    // Single-number form: id, title resource, particle id array, key and one trailing int (10
    // here, with six particle ids).
    ParticleSpec spec_p1 = new ParticleSpec(FlowerIds.peachBlossom1, FlowerTitleRes.peachBlossom1,
                                            new int[]{FlowerIds.peachBlossom1Particle1,
                                                FlowerIds.peachBlossom1Particle2,
                                                FlowerIds.peachBlossom1Particle3,
                                                FlowerIds.peachBlossom1Particle4,
                                                FlowerIds.peachBlossom1Particle5,
                                                FlowerIds.peachBlossom1Particle6}, SPEC_PEACH_BLOSSOM1,
                                            10);
    flowerSpecs.add(spec_p1);
    ParticleSpec spec_p2 = new ParticleSpec(FlowerIds.peachBlossom2, FlowerTitleRes.peachBlossom2,
                                            new int[]{FlowerIds.peachBlossom2Particle1,
                                                FlowerIds.peachBlossom2Particle2,
                                                FlowerIds.peachBlossom2Particle3,
                                                FlowerIds.peachBlossom2Particle4}, SPEC_PEACH_BLOSSOM2,
                                            6);
    flowerSpecs.add(spec_p2);
    ParticleSpec spec_rose2 = new ParticleSpec(FlowerIds.rose2, FlowerTitleRes.rose2,
                                               new int[]{FlowerIds.rose2Particle1,
                                                   FlowerIds.rose2Particle2,
                                                   FlowerIds.rose2Particle3,
                                                   FlowerIds.rose2Particle4,
                                                   FlowerIds.rose2Particle5}, SPEC_ROSE2, 10);
    flowerSpecs.add(spec_rose2);
    ParticleSpec spec_lotus_lamp = new ParticleSpec(FlowerIds.lotusLamp, FlowerTitleRes.lotusLamp,
                                                    new int[]{FlowerIds.lotusLampParticle1,
                                                        FlowerIds.lotusLampParticle2,
                                                        FlowerIds.lotusLampParticle3,
                                                        FlowerIds.lotusLampParticle4,
                                                        FlowerIds.lotusLampParticle5,
                                                        FlowerIds.lotusLampParticle6}, SPEC_LOTUS_LAMP, 11);
    flowerSpecs.add(spec_lotus_lamp);
    ParticleSpec rose = new ParticleSpec(FlowerIds.rose, FlowerTitleRes.rose,
                                         new int[]{FlowerIds.roseParticle1, FlowerIds.roseParticle2,
                                             FlowerIds.roseParticle3}, SPEC_ROSE, 20);
    flowerSpecs.add(rose);

    ParticleSpec spec_flower1 = new ParticleSpec(FlowerIds.flower1, FlowerTitleRes.flower1,
                                                 new int[]{FlowerIds.flower1Particle1,
                                                     FlowerIds.flower1Particle2}, SPEC_FLOWER1, 20);
    flowerSpecs.add(spec_flower1);

    ParticleSpec spec_flower2 = new ParticleSpec(FlowerIds.flower2, FlowerTitleRes.flower2,
                                                 new int[]{FlowerIds.flower2Particle1,
                                                     FlowerIds.flower2Particle2,
                                                     FlowerIds.flower2Particle3}, SPEC_FLOWER2, 20);
    flowerSpecs.add(spec_flower2);

    // Two-array form: both arrays have three entries, and every value in the second is 0 or 1,
    // within the index range of the two particle ids.
    ParticleSpec spec_flower3 = new ParticleSpec(FlowerIds.flower3, FlowerTitleRes.flower3,
                                                 new int[]{FlowerIds.flower3Particle1,
                                                     FlowerIds.flower3Particle2}, SPEC_FLOWER3,
                                                 new int[]{8, 1, 8},
                                                 new int[]{0, 1, 1});
    flowerSpecs.add(spec_flower3);

    // Seven equal entries; the second array {0,1,2,2,2,2,2} has the same length, and its values
    // 0–2 stay below the count of three particle ids.
    int[] weights2 = {1, 1, 1, 1, 1, 1, 1};
    ParticleSpec spec_flower4 = new ParticleSpec(FlowerIds.flower4, FlowerTitleRes.flower4,
                                                 new int[]{FlowerIds.flower4Particle1,
                                                     FlowerIds.flower4Particle2,
                                                     FlowerIds.flower4Particle3}, SPEC_FLOWER4,
                                                 weights2, new int[]{0, 1, 2, 2, 2, 2, 2});
    flowerSpecs.add(spec_flower4);

    // flower6 is added before flower5, so list order, and any iteration over it, does not follow
    // the numbering.
    ParticleSpec spec_flower6 = new ParticleSpec(FlowerIds.flower6, FlowerTitleRes.flower6,
                                                 new int[]{FlowerIds.flower6Particle1,
                                                     FlowerIds.flower6Particle2,
                                                     FlowerIds.flower6Particle3,
                                                     FlowerIds.flower6Particle4,
                                                     FlowerIds.flower6Particle5}, SPEC_FLOWER6, 15);
    flowerSpecs.add(spec_flower6);

    ParticleSpec spec_flower5 = new ParticleSpec(FlowerIds.flower5, FlowerTitleRes.flower5,
                                                 new int[]{FlowerIds.flower5Particle1,
                                                     FlowerIds.flower5Particle2,
                                                     FlowerIds.flower5Particle3,
                                                     FlowerIds.flower5Particle4,
                                                     FlowerIds.flower5Particle5}, SPEC_FLOWER5, 15);
    flowerSpecs.add(spec_flower5);

    int[] weights3 = {1, 1, 1, 1, 1, 1, 1};
    ParticleSpec spec_flower7 = new ParticleSpec(FlowerIds.flower7, FlowerTitleRes.flower7,
                                                 new int[]{FlowerIds.flower7Particle1,
                                                     FlowerIds.flower7Particle2,
                                                     FlowerIds.flower7Particle3}, SPEC_FLOWER7,
                                                 weights3, new int[]{0, 1, 2, 2, 2, 2, 2});
    flowerSpecs.add(spec_flower7);

    // Eight entries to match the eight in the second array; the first two are 0 and the rest 1.
    // The second array's values 0–5 cover the six particle ids.
    int[] weights4 = {0, 0, 1, 1, 1, 1, 1, 1};
    ParticleSpec spec_flower8 = new ParticleSpec(FlowerIds.flower8, FlowerTitleRes.flower8,
                                                 new int[]{FlowerIds.flower8Particle1,
                                                     FlowerIds.flower8Particle2,
                                                     FlowerIds.flower8Particle3,
                                                     FlowerIds.flower8Particle4,
                                                     FlowerIds.flower8Particle5,
                                                     FlowerIds.flower8Particle6}, "flower8", weights4,
                                                 new int[]{1, 1, 0, 1, 2, 3, 4, 5});
    flowerSpecs.add(spec_flower8);

    // Same seven-entry pattern as flower4 and flower7, but the second array climbs to 3 to span
    // four particle ids.
    int[] weights5 = {1, 1, 1, 1, 1, 1, 1};
    ParticleSpec spec_flower9 = new ParticleSpec(FlowerIds.flower9, FlowerTitleRes.flower9,
                                                 new int[]{FlowerIds.flower9Particle1,
                                                     FlowerIds.flower9Particle2,
                                                     FlowerIds.flower9Particle3,
                                                     FlowerIds.flower9Particle4}, "flower9", weights5,
                                                 new int[]{0, 1, 2, 2, 3, 3, 3});
    flowerSpecs.add(spec_flower9);

    return flowerSpecs;
  }

  /**
   * Builds the leaf group once: nine particle specs that mix the single-number and two-array
   * constructor forms.
   */
  public static ArrayList getLeafSpecs() {
    if (leafSpecs != null) return leafSpecs;
    leafSpecs = new ArrayList();


    // One particle id with trailing value 2; this entry comes first in the leaf group.
    ParticleSpec spec_dandelion2 = new ParticleSpec(FlowerIds.leaves1, FlowerTitleRes.dandelion2,
                                                    new int[]{FlowerIds.leaves1Particle2}, "dandelion2", 2);
    leafSpecs.add(spec_dandelion2);


    // Paired arrays of length 3. The second ends in 0 and otherwise holds 1, within the index
    // range of the two particle ids.
    int[] weights = {1, 1, 1};
    int[] weights2 = {1, 1, 0};
    ParticleSpec spec_leaves_0 = new ParticleSpec(FlowerIds.leaves0, FlowerTitleRes.leaves0,
                                                  new int[]{FlowerIds.leaves0Particle1,
                                                      FlowerIds.leaves0Particle2}, "leaves0", weights,
                                                  weights2);
    leafSpecs.add(spec_leaves_0);


    // Two-entry arrays for two particle ids: {4,1} first and {1,0} second.
    int[] weights3 = {4, 1};
    int[] weights4 = {1, 0};
    ParticleSpec spec_leaves_1 = new ParticleSpec(FlowerIds.leaves1, FlowerTitleRes.leaves1, new int[]{
        FlowerIds.leaves1Particle1, FlowerIds.leaves1Particle2}, "leaves1", weights3, weights4);
    leafSpecs.add(spec_leaves_1);


    ParticleSpec spec_leaves_2 = new ParticleSpec(FlowerIds.leaves2, FlowerTitleRes.leaves2,
                                                  new int[]{FlowerIds.leaves2Particle1,
                                                      FlowerIds.leaves2Particle2,
                                                      FlowerIds.leaves2Particle3}, "leaves2", 20);
    leafSpecs.add(spec_leaves_2);

    ParticleSpec spec_leaves_3 = new ParticleSpec(FlowerIds.leaves3, FlowerTitleRes.leaves3,
                                                  new int[]{FlowerIds.leaves3Particle1,
                                                      FlowerIds.leaves3Particle2,
                                                      FlowerIds.leaves3Particle3}, "leaves3", 20);
    leafSpecs.add(spec_leaves_3);


    // Argument order differs by name only: the all-ones trunk6 goes in the first array position
    // and the mixed weights5 in the second, the reverse of how the weightsN names are placed in
    // other entries.
    int[] weights5 = {0, 1, 0, 1};
    int[] trunk6 = {1, 1, 1, 1};
    ParticleSpec spec_leaves_4 = new ParticleSpec(FlowerIds.leaves4, FlowerTitleRes.leaves4,
                                                  new int[]{FlowerIds.leaves4Particle1,
                                                      FlowerIds.leaves4Particle2}, "leaves4", trunk6,
                                                  weights5);
    leafSpecs.add(spec_leaves_4);

    // Smallest spec: one particle id and trailing value 1.
    ParticleSpec spec_leaves_5 = new ParticleSpec(FlowerIds.leaves5, FlowerTitleRes.leaves5,
                                                  new int[]{FlowerIds.leaves5Particle1}, "leaves5", 1);
    leafSpecs.add(spec_leaves_5);
    // Ten entries in each array; the second array's values 0–4 stay below the count of five
    // particle ids.
    int[] trunk7 = {1, 1, 1, 1, 1, 1, 1, 1, 1, 1};
    int[] weights7 = {1, 3, 2, 1, 4, 2, 0, 1, 1, 0};
    ParticleSpec spec_leaves_7 = new ParticleSpec(FlowerIds.leaves7, FlowerTitleRes.leaves7,
                                                  new int[]{FlowerIds.leaves7Particle1,
                                                      FlowerIds.leaves7Particle2,
                                                      FlowerIds.leaves7Particle3,
                                                      FlowerIds.leaves7Particle4,
                                                      FlowerIds.leaves7Particle5}, "leaves7", trunk7,
                                                  weights7);
    leafSpecs.add(spec_leaves_7);
    int[] weights8 = {1, 1, 1, 1};
    // The second array is all zeros, one per entry of weights8.
    int[] weights_8 = {0, 0, 0, 0};
    ParticleSpec spec_leaves_8 = new ParticleSpec(FlowerIds.leaves8, FlowerTitleRes.leaves8,
                                                  new int[]{FlowerIds.leaves8Particle1,
                                                      FlowerIds.leaves8Particle2}, "leaves8", weights8,
                                                  weights_8);
    leafSpecs.add(spec_leaves_8);
    return leafSpecs;
  }

  /**
   * Always empty: nothing is added between creation and return.
   */
  public static ArrayList getBackgroundSpecs() {
    if (backgroundSpecs != null) return backgroundSpecs;
    backgroundSpecs = new ArrayList();

    return backgroundSpecs;
  }

  /**
   * Linear scan of the combined list, comparing keys with TextUtils.equals, so a null key matches
   * only an entry whose key is null, and no entry here has one. For example, "rose" returns the
   * rose spec, while "flower10" finds no match and returns index 0, the "none" config.
   */
  public static FlowerConfig findSpecByKey(String key) {
    ArrayList specs = getAllSpecs();
    // The raw list is read through a typed iterator. Each element is a FlowerConfig or a
    // ParticleSpec, and ParticleSpec is a FlowerConfig subtype.
    for (Iterator<FlowerConfig> iter = specs.iterator(); iter.hasNext(); ) {
      FlowerConfig spec = iter.next();
      if (TextUtils.equals(spec.getKey(), key)) {
        return spec;
      }
    }
    // Fallback when nothing matches. It never runs past the end here, because the flower group
    // always contributes at least the "none" entry.
    return (FlowerConfig) specs.get(0);
  }

  /**
   * Concatenation order fixes the indexes: with empty background, custom and special groups,
   * flower entries come first ("none" at 0), followed by the leaf entries.
   */
  public static ArrayList getAllSpecs() {
    if (allSpecs != null) return allSpecs;
    allSpecs = new ArrayList();
    // addAll copies the current contents, so anything added to a group after this point stays out
    // of the combined list.
    allSpecs.addAll(getBackgroundSpecs());
    allSpecs.addAll(getCustomSpecs());
    allSpecs.addAll(getSpecialSpecs());
    allSpecs.addAll(getFlowerSpecs());
    allSpecs.addAll(getLeafSpecs());
    return allSpecs;
  }
}
