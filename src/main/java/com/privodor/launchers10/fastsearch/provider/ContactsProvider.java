/*
 * Answers queries from the contacts' phone-number models, which LoadContactsModelsTask loads, and
 * only with READ_CONTACTS granted. getResults scores each model by its name or its number. It
 * writes the relevance and displayName straight onto the shared models, so each query overwrites
 * what the previous one set, and findById resets displayName.
 */
package com.privodor.launchers10.fastsearch.provider;

import android.Manifest;

import com.privodor.launchers10.Utilities;
import com.privodor.launchers10.fastsearch.utils.SearchDataUtils;

import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * Provides the phone numbers of the contacts. Needs READ_CONTACTS.
 */
public class ContactsProvider extends Provider<Model.ContactsModel> {

    /**
     * Matches a query made only of digits and the characters + * # ( ) space . and -.
     */
    private static final Pattern PHONE_QUERY = Pattern.compile("[0-9+*#() .\\-]+");

    @Override
    public String getName() {
        // This provider's name is entry 0 of PROVIDER_NAMES.
        return SearchDataUtils.PROVIDER_NAMES.get(0);
    }

    @Override
    public void reload() {
        initialize(new LoadContactsModelsTask(context));
    }

    @Override
    public boolean hasPermission() {
        return context != null && Utilities.hasPermission(context, Manifest.permission.READ_CONTACTS);
    }

    @Override
    public ArrayList<Model.ContactsModel> getResults(String query) {
        ArrayList<Model.ContactsModel> results = new ArrayList<>();
        // A query of phone characters also matches the digits of the numbers.
        String digits = PHONE_QUERY.matcher(query).matches() ? query.replaceAll("[^0-9]", "") : "";
        // Quoting makes regex characters in the query match literally, and (?i) ignores case.
        // replaceFirst wraps only the first match in braces, so "Anna Bell" with query "bel"
        // becomes "Anna {Bel}l".
        String highlight = "(?i)(" + Pattern.quote(query) + ")";
        // Loops over a snapshot, so a change to items during the loop does not affect it.
        for (Model.ContactsModel contact : new ArrayList<>(items)) {
            contact.displayName = contact.name;
            // Tiers: start of the name 25, start of a later word 20, part of the number 10.
            int relevance = 0;
            if (contact.nameNormalized.startsWith(query)) {
                relevance = 25;
            } else if (contact.nameNormalized.contains(" " + query)) {
                relevance = 20;
            } else if (digits.length() > 1 && contact.phoneNormalized.contains(digits)) {
                relevance = 10;
            }
            if (relevance > 0) {
                // A match on the number alone leaves the name unhighlighted, since the query need
                // not appear in it.
                if (relevance > 10) {
                    contact.displayName = contact.name.replaceFirst(highlight, "{$1}");
                }
                contact.relevance = relevance;
                results.add(contact);
            }
        }
        return results;
    }

    @Override
    public Model.BaseModel findById(String id) {
        for (Model.ContactsModel contact : new ArrayList<>(items)) {
            if (contact.id.equals(id)) {
                // Resets any braces that an earlier query put into the display name.
                contact.displayName = contact.name;
                return contact;
            }
        }
        return null;
    }
}
