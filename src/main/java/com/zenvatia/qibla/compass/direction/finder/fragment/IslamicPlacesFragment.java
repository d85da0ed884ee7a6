/*
 * Offers six buttons for kinds of Islamic places. onCreateView looks each button up in the
 * inflated layout, stopping at the first missing one, and keeps all six in an
 * IslamicPlacesBinding. onViewCreated then gives every button a click listener and passes an
 * analytics bundle with item id 5 to the analytics object. The buttons share two listener classes,
 * IslamicPlacesClickListener and IslamicPlacesSecondaryClickListener, each built with this
 * fragment and an index from 0 to 2. All later access goes through getBinding, which throws if
 * onCreateView has not yet run.
 */
package com.zenvatia.qibla.compass.direction.finder.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBindings;

import com.google.firebase.analytics.FirebaseAnalytics;

import kotlin.jvm.internal.Intrinsics;

import analytics.AnalyticsHelper;

import binding.IslamicPlacesBinding;

import listeners.IslamicPlacesClickListener;
import listeners.IslamicPlacesSecondaryClickListener;

/**
 * A simple {@link Fragment} subclass.
 */
public final class IslamicPlacesFragment extends Fragment {
    
    /**
     * Assigned once in onCreateView and read only through getBinding.
     */
    public IslamicPlacesBinding binding;

    public static final int DEFAULT_FLAG = 0;

    public FirebaseAnalytics analytics;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        View view = inflater.inflate(com.zenvatia.qibla.compass.direction.finder.R.layout.fragment_islamic_places, container, false);
        // The lookups are nested so each runs only after the previous view was found. The first
        // missing id throws a NullPointerException carrying that resource's name, and no binding
        // is built.
        LinearLayout btnHalalRestaurants = ViewBindings.findChildViewById(view, com.zenvatia.qibla.compass.direction.finder.R.id.btnHalalResturants);
        if (btnHalalRestaurants == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(com.zenvatia.qibla.compass.direction.finder.R.id.btnHalalResturants)));
        } else {
            LinearLayout btnIslamicAcademy = ViewBindings.findChildViewById(view, com.zenvatia.qibla.compass.direction.finder.R.id.btn_islamic_academy);
            if (btnIslamicAcademy == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(com.zenvatia.qibla.compass.direction.finder.R.id.btn_islamic_academy)));
            } else {
                LinearLayout btnIslamicBooks = ViewBindings.findChildViewById(view, com.zenvatia.qibla.compass.direction.finder.R.id.btn__islamic_books);
                if (btnIslamicBooks == null) {
                    throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(com.zenvatia.qibla.compass.direction.finder.R.id.btn__islamic_books)));
                } else {
                    LinearLayout btnIslamicStore = ViewBindings.findChildViewById(view, com.zenvatia.qibla.compass.direction.finder.R.id.btn_islamicStore);
                    if (btnIslamicStore == null) {
                        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(com.zenvatia.qibla.compass.direction.finder.R.id.btn_islamicStore)));
                    } else {
                        LinearLayout btnOpenIslamicCenter = ViewBindings.findChildViewById(view, com.zenvatia.qibla.compass.direction.finder.R.id.btn_openIslamicCenter);
                        if (btnOpenIslamicCenter == null) {
                            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(com.zenvatia.qibla.compass.direction.finder.R.id.btn_openIslamicCenter)));
                        } else {
                            LinearLayout btnOpenMosque = ViewBindings.findChildViewById(view, com.zenvatia.qibla.compass.direction.finder.R.id.btnOpenMosque);
                            if (btnOpenMosque == null) {
                                throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(com.zenvatia.qibla.compass.direction.finder.R.id.btnOpenMosque)));
                            } else {
                                // The arguments follow the binding constructor's order:
                                // restaurants, academy, books, store, Islamic center, mosque. The
                                // root must be a ConstraintLayout or the cast throws.
                                this.binding = new IslamicPlacesBinding((ConstraintLayout) view, btnHalalRestaurants, btnIslamicAcademy, btnIslamicBooks, btnIslamicStore, btnOpenIslamicCenter, btnOpenMosque);
                                return this.getBinding().root;
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        // Each of the six buttons gets a distinct pair of listener class and index. Restaurants,
        // Islamic center and books take the first class with 0, 1 and 2; mosque, store and academy
        // take the second class with 0, 1 and 2. The index alone therefore does not identify a
        // button.
        this.getBinding().btnHalalRestaurants.setOnClickListener(new IslamicPlacesClickListener(this, 0));
        this.getBinding().btnOpenMosque.setOnClickListener(new IslamicPlacesSecondaryClickListener(this, 0));
        this.getBinding().btnOpenIslamicCenter.setOnClickListener(new IslamicPlacesClickListener(this, 1));
        this.getBinding().btnIslamicStore.setOnClickListener(new IslamicPlacesSecondaryClickListener(this, 1));
        this.getBinding().btnIslamicBooks.setOnClickListener(new IslamicPlacesClickListener(this, 2));
        this.getBinding().btnIslamicAcademy.setOnClickListener(new IslamicPlacesSecondaryClickListener(this, 2));

        // A null result from AnalyticsHelper.getAnalytics() ends in an
        // UninitializedPropertyAccessException naming analytics. Otherwise the bundle with item id
        // 5 is passed to the analytics object's a method.
        analytics = AnalyticsHelper.getAnalytics();
        Bundle bundle = new Bundle();
        bundle.putString("item_id", "5");
        bundle.putString("item_name", "IslamicPlacesFragment");
        FirebaseAnalytics firebaseAnalytics = analytics;
        if (firebaseAnalytics != null) {
            firebaseAnalytics.a(bundle);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("analytics");
            throw null;
        }
    }

    /**
     * Returns the binding built in onCreateView. Before that it throws an
     * UninitializedPropertyAccessException naming binding, so any call made earlier in the
     * lifecycle fails.
     */
    public final IslamicPlacesBinding getBinding() {
        IslamicPlacesBinding islamicPlacesBinding = this.binding;
        if (islamicPlacesBinding != null) {
            return islamicPlacesBinding;
        }
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        // Not reached; the call above always throws.
        throw null;
    }
}
