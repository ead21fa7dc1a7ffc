package com.dalritro.pipi.wallpaper.home

import unnamed.SuggestView
import unnamed.ZeroArgFunction

class SuggestSuccessAction(val presenter: HomePresenter):
    ZeroArgFunction<Unit> {
    override fun invoke() {
        (presenter.view as SuggestView).refreshSuggest()
    }
}
