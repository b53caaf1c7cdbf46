package com.midelor;

/** One letter of the scrubber: the section's name and the list position it starts at. */
public class BaseRecyclerViewScrubberSection {

    private final String text;
    private final int position;

    public BaseRecyclerViewScrubberSection(String text, int position) {
        this.text = text;
        this.position = position;
    }

    public String getText() {
        return text;
    }

    public int getPosition() {
        return position;
    }
}
