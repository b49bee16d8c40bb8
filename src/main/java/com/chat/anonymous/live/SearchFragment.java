/*
 * Shows the search form and turns it into a search request. onCreateView inflates the form and
 * fills the language spinner. It pairs the two sex checkboxes of each pair through the checked
 * listeners so that at most one per pair is set, and it pre-fills the wanted age range with 18 and
 * 65. onClick checks the fields in a fixed order and stops at the first failure with an error
 * dialog from showError. On success it packs the values into a Bundle for MainActivity.openSearch.
 * Views are looked up again on each click rather than kept in fields.
 */
package com.chat.anonymous.live;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Spinner;

import com.belbelix.androidsdk.BelbelixUser;
import com.csform.android.uiapptemplate.view.FloatLabeledEditText;

public class SearchFragment extends Fragment implements View.OnClickListener {

    public SearchFragment() {
        super();
        // Retaining the instance keeps this fragment object across configuration changes such as
        // rotation, but the view is still inflated again each time.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {

        View retView = inflater.inflate(R.layout.fragment_main, container, false);

        ImageView backgroundImage = (ImageView) retView.findViewById(R.id.background_frame);
        // An alpha of 150 out of 255 lays a partly transparent grey over the background image.
        backgroundImage.setColorFilter(
                Color.argb(150, 155, 155, 155), PorterDuff.Mode.SRC_ATOP);

        Spinner languageSpinner = (Spinner) retView.findViewById(R.id.spinner_lang);
        // Each item's position in this array is what onClick maps to a language code, so any
        // reordering or inserted item must be matched in that if-chain.
        String[] items = new String[]{
                "English",
                "\u0639\u0631\u0628\u064a",
                "Espa\u00f1ol",
                "fran\u00e7ais",
                "\u0641\u0627\u0631\u0633\u06cc",
                "\u0e44\u0e17\u0e22",
                "\u0423\u043a\u0440\u0430\u0457\u043d\u0441\u044c\u043a\u0438\u0439",
                "Deutsch"};

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                MainActivity.getInstance(), android.R.layout.simple_dropdown_item_1line,  items);

        languageSpinner.setAdapter(adapter);
        // Position 0 is preselected, so the spinner starts on the first item, which onClick maps
        // to "en".
        languageSpinner.setSelection(0);

        View searchButton = retView.findViewById(R.id.search_button);
        searchButton.setOnClickListener(this);

        CheckBox femaleCheck = (CheckBox) retView.findViewById(R.id.checkBoxfemale);
        CheckBox maleCheck = (CheckBox) retView.findViewById(R.id.checkBoxmale);
        CheckBox malesearchCheck = (CheckBox) retView.findViewById(R.id.checkBoxmalesearch);
        CheckBox femaleSearchCheck = (CheckBox) retView.findViewById(R.id.checkBoxfemalesearch);

        // Each box gets the opposite box of its own pair, so checking one clears the other; one
        // pair is the user's own sex and the other is the sex searched for.
        femaleCheck.setOnCheckedChangeListener(new FemaleCheckedListener(this, maleCheck));
        maleCheck.setOnCheckedChangeListener(new MaleCheckedListener(this, femaleCheck));
        malesearchCheck.setOnCheckedChangeListener(new MaleSearchCheckedListener(this, femaleSearchCheck));
        femaleSearchCheck.setOnCheckedChangeListener(new FemaleSearchCheckedListener(this, malesearchCheck));

        FloatLabeledEditText ageText = (FloatLabeledEditText)
                retView.findViewById(R.id.agefrom);
        // These defaults already pass the range checks in onClick, since both are two digits
        // within 18..99 and 18 <= 65.
        ageText.setText("18");

        ageText = (FloatLabeledEditText) retView.findViewById(R.id.ageto);
        ageText.setText("65");

        return retView;
    }

    @Override
    public void onClick(final View v) {

        if (v.getId() == R.id.search_button) {

            // getView is null before the view exists or after it is destroyed, and a click then
            // does nothing.
            final View parent = getView();

            if (parent != null) {

                final CheckBox femaleCheck = (CheckBox) parent.findViewById(R.id.checkBoxfemale);
                final CheckBox maleCheck = (CheckBox) parent.findViewById(R.id.checkBoxmale);

                final String sex;

                // Female is tested first, so female would win if both boxes were checked; the
                // listeners keep that from happening.
                if (femaleCheck.isChecked()) {
                    // The gender is handed over before the remaining checks run, so it is set even
                    // when a later field rejects the search.
                    BelbelixUser.a(BelbelixUser.Gender.FEMALE);
                    sex = "female";
                } else if (maleCheck.isChecked()) {
                    BelbelixUser.a(BelbelixUser.Gender.MALE);
                    sex = "male";
                } else {
                    showError(MainActivity.getInstance().getString(R.string.select_your_sex));
                    return;
                }

                final CheckBox malesearchCheck = (CheckBox) parent.findViewById(R.id.checkBoxmalesearch);
                final CheckBox femalesearchCheck = (CheckBox) parent.findViewById(R.id.checkBoxfemalesearch);

                final String sexsearch;

                // Unlike the own-sex pair, male is tested first here.
                if (malesearchCheck.isChecked()) {
                    sexsearch = "male";
                } else if (femalesearchCheck.isChecked()) {
                    sexsearch = "female";
                } else {
                    showError(MainActivity.getInstance().getString(R.string.select_what_your_search));
                    return;
                }

                final FloatLabeledEditText ageEdit = (FloatLabeledEditText) parent.findViewById(R.id.ageim);
                int age;

                // Length is checked before parsing, so "7" gets the minimum-age message, while
                // "abc" passes this check and falls to the NumberFormatException branch.
                if (ageEdit.getText().length() < 2) {

                    showError(MainActivity.getInstance().getString(R.string.your_age_minimum));
                    return;

                } else {

                    try {
                        age = Integer.parseInt(ageEdit.getText().toString());
                        // Accepted ages run from 18 to 99 inclusive, and parseInt also rejects
                        // surrounding spaces, so " 20" is reported as an invalid number.
                        if (age < 18 || age >= 100) {

                            showError(MainActivity.getInstance().getString(
                                    R.string.your_age_minimum_or_greater));
                            return;

                        }
                    } catch (NumberFormatException e) {
                        showError("Invalid Number on age field.");
                        return;
                    }

                    // This is reached only with a valid age, which is also what makes age
                    // definitely assigned for the Bundle below.
                    BelbelixUser.b(age);

                }

                final FloatLabeledEditText nameEdit = (FloatLabeledEditText) parent.findViewById(R.id.nickim);

                // Any non-empty nickname passes, including one made only of spaces.
                if (nameEdit.getText().length() == 0) {

                    showError(MainActivity.getInstance().getString(R.string.no_nick_indicated));
                    return;

                }

                final String name = nameEdit.getText().toString();

                final FloatLabeledEditText ageEditFrom = (FloatLabeledEditText)
                        parent.findViewById(R.id.agefrom);
                int ageFrom;

                // The same length, parse and 18..99 rules apply as for the user's own age, each
                // with its own message.
                if (ageEditFrom.getText().length() < 2) {

                    showError(MainActivity.getInstance().getString(R.string.age_start_minimum));
                    return;

                } else {

                    try {
                        ageFrom = Integer.parseInt(ageEditFrom.getText().toString());
                        if (ageFrom >= 100 || ageFrom < 18) {

                            showError(MainActivity.getInstance().getString(R.string.age_start_over_or_less));
                            return;

                        }
                    } catch (NumberFormatException e) {
                        showError("Invalid number on between young and old age field.");
                        return;
                    }

                }

                final FloatLabeledEditText ageEditTo = (FloatLabeledEditText) parent.findViewById(R.id.ageto);
                int ageTo;

                // Here parsing comes before the length check, so "7" as the upper bound gets the
                // range message rather than the minimum-length one.
                try {
                    ageTo = Integer.parseInt(ageEditTo.getText().toString());
                    if (ageTo < 18 || ageTo >= 100) {

                        showError(MainActivity.getInstance().getString(R.string.age_target_over_or_less));
                        return;

                    }
                } catch (NumberFormatException e) {
                    showError("Invalid number on between young and old age field.");
                    return;
                }

                if (ageEditTo.getText().length() < 2) {

                    showError(MainActivity.getInstance().getString(R.string.age_target_minimum));
                    return;

                } else {

                    // Equal bounds are allowed, so 30 to 30 passes while 30 to 25 is rejected.
                    if (ageTo < ageFrom) {

                        showError(MainActivity.getInstance().getString(R.string.age_not_correct));
                        return;

                    }

                }

                final Spinner languageSpinner = (Spinner) parent.findViewById(R.id.spinner_lang);
                final int itemPosition = languageSpinner.getSelectedItemPosition();
                // The default covers any position with no matching branch, such as -1 when nothing
                // is selected.
                String language = "en";

                if (itemPosition == 0) {
                    language = "en";
                } else if (itemPosition == 1) {
                   language = "ar";
                } else if (itemPosition == 2) {
                    language = "es";
                } else if (itemPosition == 3) {
                    language = "fr";
                } else if (itemPosition == 4) {
                    language = "fa";
                } else if (itemPosition == 5) {
                    language = "th";
                } else if (itemPosition == 6) {
                    language = "uk";
                } else if (itemPosition == 7) {
                    language = "de";
                }

                // These keys are what openSearch receives: the sex values are "male" or "female",
                // the ages are ints, and language is a two-letter code.
                final Bundle data = new Bundle();
                data.putString("sex", sex);
                data.putString("sexsearch",sexsearch);
                data.putInt("agefrom",ageFrom);
                data.putInt("ageto", ageTo);
                data.putInt("age", age);
                data.putString("language", language);
                data.putString("name", name);
                MainActivity.getInstance().openSearch(data);

            }

        }

    }

    /**
     * Builds a plain alert on the activity returned by MainActivity.getInstance; the OK button has
     * no listener and just closes the dialog.
     */
    private void showError (final String message) {

        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(MainActivity.getInstance());
        alertDialog.setTitle(R.string.error);
        alertDialog.setMessage(message);
        alertDialog.setNeutralButton(android.R.string.ok, null);
        alertDialog.create().show();

    }

}
