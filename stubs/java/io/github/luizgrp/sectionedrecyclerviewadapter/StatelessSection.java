// Stand-in for the SectionedRecyclerViewAdapter library (not served by any registry): a section
// without footer or other state rows beyond what Section lays out.
package io.github.luizgrp.sectionedrecyclerviewadapter;

public abstract class StatelessSection extends Section {

    public StatelessSection(SectionParameters parameters) {
        super(parameters);
    }
}
