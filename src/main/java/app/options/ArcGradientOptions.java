package app.options;

/**
 * Options of ArcGradientCreator and SweepGradientCreator: colorIndex picks the main colour.
 */
public class ArcGradientOptions extends CreatorOptions {
}
