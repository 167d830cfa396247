/*
 * Abstract managed-object base for a stored Instagram post with five string properties: id,
 * user_id, url_image, date and text. Each getter reads the value stored under its Property key and
 * casts it to String, and each setter writes it back through ManagedObject.
 */
package com.fenvedor.postcron.database.model;

import com.github.dkharrat.nexusdata.core.ManagedObject;

public abstract class _InstagramPost extends ManagedObject {

    /**
     * Keys passed to getValue and setValue; each accessor pair below uses exactly one of them.
     */
    public interface Property {
        String ID = "id";
        String USER_ID = "user_id";
        String URL_IMAGE = "url_image";
        String DATE = "date";
        String TEXT = "text";
    }

    // Value accessor methods

    public String getId() {
        return (String) getValue(Property.ID);
    }

    public void setId(String value) {
        setValue(Property.ID, value);
    }

    public String getUserId() {
        return (String) getValue(Property.USER_ID);
    }

    public void setUserId(String value) {
        setValue(Property.USER_ID, value);
    }


    public String getUrlImage() {
        return (String) getValue(Property.URL_IMAGE);
    }

    public void setUrlImage(String value) {
        setValue(Property.URL_IMAGE, value);
    }


    /**
     * The date is kept as plain text; nothing here parses or checks its format.
     */
    public String getDate() {
        return (String) getValue(Property.DATE);
    }

    public void setDate(String value) {
        setValue(Property.DATE, value);
    }


    public String getText() {
        return (String) getValue(Property.TEXT);
    }

    public void setText(String value) {
        setValue(Property.TEXT, value);
    }

}
