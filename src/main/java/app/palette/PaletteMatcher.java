/*
 * Ranks the preset palettes against six colour-filter weights read from DisplaySettings.
 * matchPalettes reduces each palette to pairs of colours through ColorMatcher.findClosestPairs,
 * scores the pairs with scoreSlots and colorWeight, keeps palettes scoring above zero and sorts
 * them by descending score. pickPalette then draws one of them at random, falling back to all
 * presets when none qualify. When filters are off no scoring happens and every preset is eligible.
 */
package app.palette;

import android.content.Context;
import android.graphics.Color;

import com.example.ramdomwallpapertest.utils.Paleta;

import app.effect.BitmapCreatorUtils;
import app.effect.ColorMatcher;
import app.effect.ColorMatcher.ColorPair;
import app.effect.PalettePresets;
import app.wallpaper.effects.DisplaySettings;
import app.wallpaper.effects.DisplaySettings.ColorFilter2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PaletteMatcher {
    
    /**
     * Pairs a palette with its score so the list can be sorted while keeping the palette that is
     * returned.
     */
    private static class ScoredPalette {
        Paleta p;
        int score;
        ScoredPalette(Paleta p, int score){
            this.p = p;
            this.score = score;
        }
    }
    
    // Returns the filter value for one of the six base colors, 0 for any other color
    private static int colorWeight(int color,  int r, int m, int b, int c, int g, int y){
        // The switch compares exact ARGB values, so a colour counts only when it equals one of the
        // six Color constants; any near shade returns 0.
        switch(color){
            case Color.RED:
                return r;
            case Color.MAGENTA:
                return m;
            case Color.BLUE:
                return b;
            case Color.CYAN:
                return c;
            case Color.GREEN:
                return g;
            case Color.YELLOW:
                return y;
            default:
                return 0;
        }
    }
    
    // Sums the weights of both colors of every pair; a single color without weight scores the whole palette 0
    private static int scoreSlots(ColorPair[] slots, int r, int m, int b, int c, int g, int y){
        int sum = 0;
        int cw;
        for(ColorPair p : slots){
            cw = colorWeight(p.primary, r, m, b, c, g, y);
            // A zero weight stops scoring at once: pairs (RED, BLUE) and (GREEN, YELLOW) with r=2,
            // b=3, g=1, y=4 sum to 10, but with y=0 the YELLOW lookup returns 0 and the palette is
            // dropped.
            if(cw == 0){
                return 0;
            }else{
                sum += cw;
            }
            cw = colorWeight(p.secondary, r, m, b, c, g, y);
            if(cw == 0){
                return 0;
            }else{
                sum += cw;
            }
        }
        // An empty pair array also sums to 0, which matchPalettes treats as no match.
        return sum;
    }
    
    public static List matchPalettes(Context context){
        List<Paleta> palettes = PalettePresets.getPalettes();
        // With filters off the preset list is returned as it is, unsorted and still holding
        // palettes whose colours are null.
        if(!DisplaySettings.isUseColorFilters(context)){
            return palettes;
        }
        ArrayList<ScoredPalette> scoredPalettes = new ArrayList();
        List<Paleta> targetPalettes = new ArrayList();
        
        int r = DisplaySettings.getColorFilterValue(context, ColorFilter2.Red);
        int m = DisplaySettings.getColorFilterValue(context, ColorFilter2.Magenta);
        int b = DisplaySettings.getColorFilterValue(context, ColorFilter2.Blue);
        int c = DisplaySettings.getColorFilterValue(context, ColorFilter2.Cyan);
        int g = DisplaySettings.getColorFilterValue(context, ColorFilter2.Green);
        int y = DisplaySettings.getColorFilterValue(context, ColorFilter2.Yellow);
        
        String filterLog = "=" + r + " " + m + " " + b + " " + c + " " + g + " " + y;
        
        int scoreSum;
        ColorPair[] cps;
        for(Paleta p : palettes){
            if(p.getColors() == null){
                continue;
            }
            cps = ColorMatcher.findClosestPairs(p.getColors());
            scoreSum = scoreSlots(cps, r, m, b, c, g, y);
            // Only positive totals qualify, so a palette whose weights add up to zero or less is
            // left out as well.
            if(scoreSum > 0){
                scoredPalettes.add(new ScoredPalette(p, scoreSum));
            }
        }
        
        // Sort the palettes by descending score
        Collections.sort(scoredPalettes, new Comparator(){

            @Override
            public int compare(Object o1, Object o2) {
                return ((ScoredPalette)o2).score - ((ScoredPalette)o1).score;
            }
        
        });
        
        for(ScoredPalette sp : scoredPalettes){
            targetPalettes.add(sp.p);
        }
        
        return targetPalettes;
    }
    
    public static Paleta pickPalette(Context c){
        List<Paleta> palettes = matchPalettes(c);
        Paleta p;
        // An empty match list means no palette passed the filters, so any preset may then be
        // picked.
        if(palettes.size() == 0){
            // Palettes with null colours are drawn again until one has colours, so at least one
            // such palette must exist or the loop does not end.
            do{
                p = (Paleta) BitmapCreatorUtils.randomElement(PalettePresets.getPalettes());
            }while(p.getColors() == null);
        }else{
            do{
                p = (Paleta) BitmapCreatorUtils.randomElement(palettes);
            }while(p.getColors() == null);
        }
        return p;
    }
}
