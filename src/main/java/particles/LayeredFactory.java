/*
 * Chooses the particle class by typeIndex. Types below 3 get a LayeredParticle with the full
 * arrays and offsets, while higher types get a FountainParticle limited to a single texture.
 */
package particles;

import java.util.Arrays;

public class LayeredFactory extends ParticleBatch.AbstractParticleFactory {

    @Override
    public Particle create( int[] textures,
                            int[] widths,
                            int[] heights,
                            int typeIndex,
                            int[] offsets,
                            boolean poolUnits ) {
        // For typeIndex 3 and above, copyOfRange cuts one-element arrays at offsets[typeIndex];
        // offsets[3] = 7 yields only textures[7], widths[7] and heights[7]. offsets must hold an
        // entry for typeIndex, and poolUnits is not passed on in this branch.
        return ( typeIndex < 3 )
                ? new LayeredParticle( textures, widths, heights, typeIndex, offsets, poolUnits )
                : new FountainParticle( Arrays.copyOfRange( textures, offsets[ typeIndex ], offsets[ typeIndex ] + 1 ),
                                        Arrays.copyOfRange( widths, offsets[ typeIndex ], offsets[ typeIndex ] + 1 ),
                                        Arrays.copyOfRange( heights, offsets[ typeIndex ], offsets[ typeIndex ] + 1 ) );
    }
}
