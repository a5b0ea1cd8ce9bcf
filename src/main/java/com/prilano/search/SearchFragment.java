/*
 * Shows the search box, whose button puts a result fragment for the typed text on top of this one.
 * onCreateView keeps the inflated root, and only in onViewCreated are views looked up and the
 * listener set, so both steps rely on that root.
 */
package com.prilano.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ilovelibrary.v3.patch1.laosebook.R;

public class SearchFragment extends Fragment{


    private View rootView;
    private EditText edtSearch;
    private Button btnSearch;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        rootView = inflater.inflate(R.layout.fragment_search,container,false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onFindViewById();
        setEvent();
    }

    private void onFindViewById() {
        btnSearch = rootView.findViewById(R.id.btn_search);
        edtSearch = rootView.findViewById(R.id.edt_search);
    }

    private void setEvent() {

        // Open the result page for the typed search text
        btnSearch.setOnClickListener(v -> {
            // The text goes as typed, empty text too; the result fragment keeps it in its
            // arguments.
            SearchResultFragment searchResultFragment = new SearchResultFragment(edtSearch.getText().toString());
            // add, not replace, keeps this fragment under the result; the back stack entry lets
            // SearchActivity's back handling pop it.
            getActivity().getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.fragment_container_search,searchResultFragment)
                    .addToBackStack("searchResultFragment")
                    .commit();
        });

    }
}
