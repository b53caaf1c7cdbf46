/*
 * Maps a numeric shape code to a newly constructed ShapeView.ShapeTemplate. Codes 0 to 28 each
 * select one fixed template class. Code 25919 and every value without a case, negatives included,
 * build a CustomShapeTemplate instead. A CustomShapeTemplate receives a list of fractional point
 * positions, a background drawable and the code itself.
 */
package com.midelor.freestyle.util;

import android.content.Context;

import com.midelor.freestyle.R;

import java.util.ArrayList;

public class ShapeTemplateFactory {

    /**
     * Each call constructs a new object; nothing is cached, so two calls with the same code give
     * independent templates.
     */
    public static ShapeView.ShapeTemplate create(Context context, int shape) {
        switch (shape) {
            case 0:
                return new RingShapeTemplate(context);
            case 1:
                return new HeartShapeTemplate(context);
            case 2:
                return new RectangleShapeTemplate(context);
            case 3:
                return new AShapeTemplate(context);
            case 4:
                return new BShapeTemplate(context);
            case 5:
                return new CShapeTemplate(context);
            case 6:
                return new DShapeTemplate(context);
            case 7:
                return new EShapeTemplate(context);
            case 8:
                return new FShapeTemplate(context);
            case 9:
                return new GShapeTemplate(context);
            case 10:
                return new HShapeTemplate(context);
            case 11:
                return new IShapeTemplate(context);
            case 12:
                return new JShapeTemplate(context);
            case 13:
                return new KShapeTemplate(context);
            case 14:
                return new LShapeTemplate(context);
            case 15:
                return new MShapeTemplate(context);
            case 16:
                return new NShapeTemplate(context);
            case 17:
                return new OShapeTemplate(context);
            case 18:
                return new PShapeTemplate(context);
            case 19:
                return new QShapeTemplate(context);
            case 20:
                return new RShapeTemplate(context);
            case 21:
                return new SShapeTemplate(context);
            case 22:
                return new TShapeTemplate(context);
            case 23:
                return new UShapeTemplate(context);
            case 24:
                return new VShapeTemplate(context);
            case 25:
                return new WShapeTemplate(context);
            case 26:
                return new XShapeTemplate(context);
            case 27:
                return new YShapeTemplate(context);
            case 28:
                return new ZShapeTemplate(context);
            case 25919:
                // Five points share y 0.43, with x rising from 0.15 to 0.8605, so they form one
                // horizontal row; the values are fractions between 0 and 1, not the pixel offsets
                // the fixed templates compute.
                ArrayList<ShapeView.PointPosition> offsets1 = new ArrayList<>();
                offsets1.add(new ShapeView.PointPosition(0.15f, 0.43f));
                offsets1.add(new ShapeView.PointPosition(0.3427f, 0.43f));
                offsets1.add(new ShapeView.PointPosition(0.5225f, 0.43f));
                offsets1.add(new ShapeView.PointPosition(0.69f, 0.43f));
                offsets1.add(new ShapeView.PointPosition(0.8605f, 0.43f));

                // The shape code is passed along so the custom template can report which code
                // produced it.
                return new CustomShapeTemplate(context, offsets1, R.drawable.custom_shape_row, shape);
            default:
                // Fallback for every other code: ten fractional points with custom_shape_default;
                // a new list is built on each call, so no two templates share one.
                ArrayList<ShapeView.PointPosition> offsets2 = new ArrayList<>();
                offsets2.add(new ShapeView.PointPosition(0.4664f, 0.2094f));
                offsets2.add(new ShapeView.PointPosition(0.6168f, 0.2513f));
                offsets2.add(new ShapeView.PointPosition(0.7025f, 0.3827f));
                offsets2.add(new ShapeView.PointPosition(0.6930f, 0.5274f));
                offsets2.add(new ShapeView.PointPosition(0.5864f, 0.6473f));
                offsets2.add(new ShapeView.PointPosition(0.6511f, 0.7901f));
                offsets2.add(new ShapeView.PointPosition(0.4265f, 0.6625f));
                offsets2.add(new ShapeView.PointPosition(0.2932f, 0.5673f));
                offsets2.add(new ShapeView.PointPosition(0.2570f, 0.4131f));
                offsets2.add(new ShapeView.PointPosition(0.3198f, 0.2665f));
                return new CustomShapeTemplate(context, offsets2, R.drawable.custom_shape_default, shape);
        }
    }

}
