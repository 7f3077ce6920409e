package com.github.mikephil.charting.charts;

import android.content.Context;
import android.view.View;

/** Stands in for MPAndroidChart's PieChart (not served): PieChartMainClass only declares a field of it. */
public class PieChart extends View {

	public PieChart(Context context) {
		super(context);
	}
}
