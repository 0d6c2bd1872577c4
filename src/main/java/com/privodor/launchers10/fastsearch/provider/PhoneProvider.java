package com.privodor.launchers10.fastsearch.provider;

import com.privodor.launchers10.fastsearch.utils.SearchDataUtils;

import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * Offers the typed query as a phone number to call, message or add as a contact.
 */
public class PhoneProvider extends Provider<Model.PhoneModel> {

    /**
     * Phone characters only, with at least three digits, e.g. "+33 6 12" or "*#123#".
     */
    private static final Pattern PHONE_NUMBER = Pattern.compile("^[+]?(?=(?:[^0-9]*[0-9]){3})[0-9*#() .\\-]+$");

    @Override
    public String getName() {
        // This provider's name is entry 4 of PROVIDER_NAMES.
        return SearchDataUtils.PROVIDER_NAMES.get(4);
    }

    @Override
    public void reload() {
        // The number comes from the query, so there is nothing to load.
        loadOver(new ArrayList<Model.PhoneModel>());
    }

    @Override
    public boolean hasPermission() {
        return true;
    }

    @Override
    public ArrayList<Model.PhoneModel> getResults(String query) {
        ArrayList<Model.PhoneModel> results = new ArrayList<>();
        if (PHONE_NUMBER.matcher(query).matches()) {
            Model.PhoneModel phone = new Model.PhoneModel();
            phone.id = "phone://" + query;
            phone.setName(query);
            phone.phone = query;
            phone.relevance = 20;
            results.add(phone);
        }
        return results;
    }
}
