/*
 * When invoked, casts the presenter's view to SuggestView and tells it to refresh its suggestions.
 */
package com.dalritro.pipi.wallpaper.home

import unnamed.SuggestView

class SuggestSuccessAction(val presenter: HomePresenter):
    () -> Unit {
    override fun invoke() {
        (presenter.view as SuggestView).refreshSuggest()
    }
}
