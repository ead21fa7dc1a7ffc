/*
 * Shows RetainVipDialog over a bare AppCompatActivity with two lambdas. One records "closed", the
 * other records the product it is handed. Opening the offer must show the sale price and keep
 * AdRestriction on while the dialog is up. On the open tap it must hand on the same product
 * instance, hide, and lift the restriction. Closing must record only "closed" and hide.
 */
package com.dalritro.pipi.wallpaper.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dalritro.pipi.wallpaper.AppRunner;
import com.dalritro.pipi.wallpaper.R;
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean;
import com.dalritro.pipi.wallpaper.vip.dialog.RetainVipDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import unnamed.AdRestriction;

/** The retain offer: shows the product's price over the page, keeps full-screen ads off, and hands the product on when opened. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RetainVipDialogTest {
    /**
     * Holds either the string "closed" or a handed-on product, hence Object.
     */
    private final List<Object> results = new ArrayList<>();

    private RetainVipDialog show(Activity activity, VipProductBean product) {
        RetainVipDialog dialog = new RetainVipDialog(activity, product,
                () -> { results.add("closed"); return kotlin.Unit.INSTANCE; },
                p -> { results.add(p); return kotlin.Unit.INSTANCE; });
        dialog.show();
        AppRunner.idle();
        return dialog;
    }

    private static VipProductBean product() {
        VipProductBean product = new VipProductBean(0);
        product.setShowGoodsName("year");
        // Sale price 68 against original 128: tvPrice is expected to show the sale price, "68".
        product.setShowAmount("68");
        product.setOriginAmount("128");
        return product;
    }

    @Test
    public void openingTheOfferHandsOnItsProduct() throws Exception {
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        VipProductBean product = product();
        RetainVipDialog dialog = show(activity, product);
        assertTrue(dialog.isShow());
        // The restriction is on while the offer is showing.
        assertTrue(AdRestriction.isRestricted());
        assertEquals("68", ((TextView) dialog.findViewById(R.id.tvPrice)).getText().toString());
        new AppRunner().save(activity);

        dialog.findViewById(R.id.imgOpen).performClick();
        assertEquals(1, results.size());
        // assertSame: the callback gets the very product passed to the dialog, not an equal one.
        assertSame(product, results.get(0));
        assertFalse(dialog.isShow());
        // Opening the offer lifts the restriction it set on showing.
        assertFalse(AdRestriction.isRestricted());
    }

    @Test
    public void closingTheOfferBuysNothing() {
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RetainVipDialog dialog = show(activity, product());
        dialog.findViewById(R.id.imgClose).performClick();
        // Only "closed": closing hands no product on.
        assertEquals(List.of("closed"), results);
        assertFalse(dialog.isShow());
    }
}
