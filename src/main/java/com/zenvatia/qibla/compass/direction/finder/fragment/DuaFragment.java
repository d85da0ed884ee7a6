/*
 * Shows a scrolling list of twelve duas. onCreateView inflates the layout and wraps its root and
 * RecyclerView in a FragmentDuaBinding. onViewCreated then fills the title and subtitle lists and
 * hands both to a DuaAdapter on a vertical LinearLayoutManager, along with a DuaFragmentCallback
 * built around this fragment. It also passes an analytics bundle with item id 4 to the analytics
 * object. The fragment lifecycle runs onCreateView before onViewCreated, so the binding exists
 * when the list is wired.
 */
package com.zenvatia.qibla.compass.direction.finder.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

import adapters.DuaAdapter;

import analytics.AnalyticsHelper;

import bindingcore.FragmentDuaBinding;

import listeners.DuaFragmentCallback;

import helpers.SystemUiHelper;

/**
 * A simple {@link Fragment} subclass.
 */
public final class DuaFragment extends Fragment {
   
    /**
     * Set in onCreateView and read directly, with no null check, when onViewCreated wires the
     * list.
     */
    public FragmentDuaBinding binding;
        
    public ArrayList<String> duaTitles = new ArrayList<>();
        
    public final ArrayList<String> duaSubtitles = new ArrayList<>();

    public int position;

    public FirebaseAnalytics analytics;

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        Context context = view.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "view.context");
        // requireActivity throws IllegalStateException if the fragment is not attached to an
        // activity at this point.
        SystemUiHelper.setupWindow(requireActivity());
        // Twelve titles are added here and twelve subtitles below. Both lists go to the adapter
        // together, so keep the counts equal when adding or removing an entry.
        // The view is made again on return from the back stack; start the lists afresh.
        this.duaTitles.clear();
        this.duaSubtitles.clear();
        this.duaTitles.add(" After Finishing a meal");
        this.duaTitles.add("Before entering toilet");
        this.duaTitles.add("After leaving toilet");
        this.duaTitles.add("Remembrance After Prayer");
        this.duaTitles.add("At times of worry and sorry");
        this.duaTitles.add("Dua e Qunoot (recited in Witr prayer)");
        this.duaTitles.add("For a blissful family");
        this.duaTitles.add("For forgiveness");

        this.duaTitles.add("For Wealth");
        this.duaTitles.add("For seeking Allah's help");

        this.duaTitles.add("When visiting the sick");
        this.duaTitles.add("When Waking");

        // Each subtitle is a single space, so every row gets a non-empty subtitle string.
        this.duaSubtitles.add(" ");
        this.duaSubtitles.add(" ");
        this.duaSubtitles.add(" ");
        this.duaSubtitles.add(" ");
        this.duaSubtitles.add(" ");
        this.duaSubtitles.add(" ");
        this.duaSubtitles.add(" ");
        this.duaSubtitles.add(" ");
        this.duaSubtitles.add(" ");
        this.duaSubtitles.add(" ");
        this.duaSubtitles.add(" ");
        this.duaSubtitles.add(" ");

        RecyclerView recyclerView = binding.rvDus;
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        DuaFragmentCallback callback = new DuaFragmentCallback(this);
        DuaAdapter adapter = new DuaAdapter(context, duaTitles, duaSubtitles, callback);
        recyclerView.setAdapter(adapter);

        // A null result from AnalyticsHelper.getAnalytics() becomes an
        // UninitializedPropertyAccessException naming analytics before the bundle is used. Item id
        // 4 marks this screen; the other two fragments use 5 and 6.
        analytics = AnalyticsHelper.getAnalytics();
        Bundle bundle = new Bundle();
        bundle.putString("item_id", "4");
        bundle.putString("item_name", "DuaFragment");
        FirebaseAnalytics firebaseAnalytics = analytics;
        if (firebaseAnalytics != null) {
            firebaseAnalytics.a(bundle);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("analytics");
            // Never reached, since the call above always throws; it only keeps the branch from
            // falling through.
            throw null;
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // Inflated with attachToRoot false, so the container only supplies layout parameters and
        // the fragment manager attaches the returned root.
        View view = inflater.inflate(com.zenvatia.qibla.compass.direction.finder.R.layout.fragment_dua, container, false);
        RecyclerView rvDus = ViewBindings.findChildViewById(view, com.zenvatia.qibla.compass.direction.finder.R.id.rvDus);
        // A layout without rvDus fails here with a NullPointerException naming the missing
        // resource, rather than later in onViewCreated.
        if (rvDus == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(com.zenvatia.qibla.compass.direction.finder.R.id.rvDus)));
        }
        // The root view is cast to ConstraintLayout, so the layout's root element must be one or
        // this throws ClassCastException.
        binding = new FragmentDuaBinding((ConstraintLayout) view, 8, rvDus);
        return binding.root;
    }
}
