// Stand-in for com.github.mikephil.charting.components.Legend (MPAndroidChart): the list of data set labels with their colour form, under the chart.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
    public enum LegendForm {
        NONE, EMPTY, SQUARE, CIRCLE, LINE
    }

    private LegendForm form = LegendForm.SQUARE;
    /** In dp. */
    private float formSize = 8f;

    public Legend() {
        mTextSize = 10f;
    }

    public void setForm(LegendForm form) {
        this.form = form;
    }

    public LegendForm getForm() {
        return form;
    }

    public float getFormSize() {
        return formSize;
    }
}
