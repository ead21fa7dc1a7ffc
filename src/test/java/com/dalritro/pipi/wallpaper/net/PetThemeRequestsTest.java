/*
 * Drives the pet presenter and the event reporter against the shared test backend: it reads one
 * catalog page, adds a pet to the user's own list and asks for a theme list with the code simple.
 * One Screen object receives both the catalog page and the user's pets through its two view
 * interfaces, and any load error fails the test. Each step waits with Backend.await for its
 * asynchronous answer before asserting, so the steps run in order. The pet must be recorded on the
 * server before the user's list is loaded.
 */
package com.dalritro.pipi.wallpaper.net;

import static org.junit.Assert.assertEquals;

import com.dalritro.pipi.wallpaper.pet.PetBean;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import backend.BackendServer;
import unnamed.EventReporter2;
import unnamed.PetListView;
import unnamed.PetListView2;
import unnamed.PetPresenter;

/** The pet catalog comes a page at a time, a pet put on the desktop joins the user's pets, theme lists keep to their tab. */
@RunWith(RobolectricTestRunner.class)
public class PetThemeRequestsTest {

    /**
     * Both fields stay null until the presenter delivers, and that is what the awaits poll for;
     * page holds the catalog page and mine the user's own pets.
     */
    static class Screen implements PetListView, PetListView2 {
        ArrayList<PetBean> page, mine;

        @Override
        public void showPets(ArrayList<PetBean> pets) {
            page = pets;
        }

        @Override
        public void showPetList(ArrayList<PetBean> dataList) {
            mine = dataList;
        }

        @Override
        public void onLoadError(int error) {
            throw new AssertionError("error " + error);
        }
    }

    @Test
    public void petsAndThemes() throws Exception {
        BackendServer server = BackendServer.startShared();
        Screen screen = new Screen();
        PetPresenter presenter = new PetPresenter().attachView((PetListView2) screen).attachView((PetListView) screen);

        presenter.loadPets(2, 2);
        Backend.await(() -> screen.page != null);
        assertEquals(1, screen.page.size());
        assertEquals("303", screen.page.get(0).getId());

        PetPresenter.present(screen.page.get(0));
        // The wait is on the server's record rather than a callback, since present is static and
        // is given only the pet; without it the list load below could run before the add is
        // stored.
        Backend.await(() -> server.ownsPet(303));
        presenter.loadPets();
        Backend.await(() -> screen.mine != null);
        assertEquals("303", screen.mine.get(0).getId());

        Answer themes = new Answer();
        new EventReporter2().reportNamedEvent(new JSONObject().put("code", "simple"), "theme/list", themes);
        // Answer.await returns once the reporter has answered; ok holds the success body, whose
        // data array is read here.
        JSONArray list = themes.await().ok.getJSONArray(EventReporter2.DATA_KEY);
        assertEquals(1, list.length());
        assertEquals(403, list.getJSONObject(0).getInt("id"));
    }
}
