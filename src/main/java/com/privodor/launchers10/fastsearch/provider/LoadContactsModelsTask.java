package com.privodor.launchers10.fastsearch.provider;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Reads every phone number of the contacts, one model per contact and number.
 */
public class LoadContactsModelsTask extends BaseLoadModelsTask<Model.ContactsModel> {

    public LoadContactsModelsTask(Context context) {
        super(context, "contact://");
    }

    @Override
    protected ArrayList<Model.ContactsModel> doInBackground(Void... params) {
        ArrayList<Model.ContactsModel> contacts = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{
                        ContactsContract.CommonDataKinds.Phone.LOOKUP_KEY,
                        ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                        ContactsContract.CommonDataKinds.Phone.NUMBER,
                        ContactsContract.CommonDataKinds.Phone.TYPE,
                        ContactsContract.CommonDataKinds.Phone.PHOTO_THUMBNAIL_URI},
                null, null, null);
        // ContentResolver.query can return null, for example when the provider is unavailable, and
        // the load then yields an empty list.
        if (cursor == null) {
            return contacts;
        }
        // The same number stored twice for one contact gives one model.
        Set<String> seen = new HashSet<>();
        try {
            // Checking for cancellation on each row lets a long read stop part way. That partial
            // list is not delivered, because a cancelled task skips onPostExecute.
            while (cursor.moveToNext() && !isCancelled()) {
                String lookupKey = cursor.getString(0);
                String name = cursor.getString(1);
                String phone = cursor.getString(2);
                // Any of these three being null would break the id or the name matching, so such a
                // row is skipped.
                if (lookupKey == null || name == null || phone == null) {
                    continue;
                }
                // For example, "+1 (555) 010-2030" becomes "+15550102030". The same number written
                // with different spacing therefore gives the same id.
                String phoneNormalized = phone.replaceAll("[^0-9+]", "");
                String id = getPojoScheme() + lookupKey + "/" + phoneNormalized;
                // Set.add returns false when the id is already present, so only the first row for
                // that id is kept.
                if (!seen.add(id)) {
                    continue;
                }
                Model.ContactsModel contact = new Model.ContactsModel();
                contact.id = id;
                contact.setName(name);
                contact.lookupKey = lookupKey;
                contact.phone = phone;
                contact.phoneNormalized = phoneNormalized;
                // True only for the home type; mobile, work and every other type give false.
                contact.homeNumber = cursor.getInt(3) == ContactsContract.CommonDataKinds.Phone.TYPE_HOME;
                String photo = cursor.getString(4);
                // A contact with no thumbnail gets a null icon.
                contact.icon = photo != null ? Uri.parse(photo) : null;
                contacts.add(contact);
            }
        } finally {
            cursor.close();
        }
        return contacts;
    }
}
