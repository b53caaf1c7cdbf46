package picker;

/** The options the picker hands its preview card; the card keeps them and reads none yet. */
public class SectionOptions {
}
