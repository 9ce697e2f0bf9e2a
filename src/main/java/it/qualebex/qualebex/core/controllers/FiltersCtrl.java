/*
 * Loads the filter groups for contents, events and films from the rest client. Each method passes
 * this controller and the caller's response object, given twice, to a FiltersGroupListener, which
 * delivers the resulting FiltersGroup.
 */
package it.qualebex.qualebex.core.controllers;

import app.callbacks2.FiltersGroupListener;

import it.qualebex.qualebex.core.models.fiters.FiltersGroup;
import it.qualebex.qualebex.ui.filtered.FilteredActivity;
import it.qualebex.network.CoreController;

public class FiltersCtrl extends UICtrl {

	public void getContentFilters(CoreController.ParsedResponse<FiltersGroup> response) {
		rest.getContentsFilters(new FiltersGroupListener(this, response, response));
	}

	public void getEventFilters(CoreController.ParsedResponse<FiltersGroup> response) {
		rest.getEventsFilters(new FiltersGroupListener(this, response, response));
	}

	public void getFilmFilters(CoreController.ParsedResponse<FiltersGroup> response) {
		rest.getFilmsFilters(new FiltersGroupListener(this, response, response));
	}

	public FiltersCtrl(FilteredActivity filteredActivity) {
		super(filteredActivity);
	}
}
