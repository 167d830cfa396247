/*
 * Abstract managed-object base for a stored account with two strings, id and user_id, each read
 * and written through ManagedObject under its Property key.
 */
package com.fenvedor.postcron.database.model;

import com.github.dkharrat.nexusdata.core.ManagedObject;

public abstract class _AccountDb extends ManagedObject {

    /**
     * Property names passed to getValue and setValue; each getter and setter pair uses its
     * matching key.
     */
    public interface Property {
        String ID = "id";
        String USER_ID = "user_id";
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

    @Override
    public boolean equals(Object object) {

        // Equal only when both id and user_id match; any argument that is not an _AccountDb, null
        // included, is unequal.
        if (object instanceof _AccountDb) {
            _AccountDb aux = (_AccountDb) object;

            return (getId().equals(aux.getId()) &&
                    getUserId().equals(aux.getUserId()));
        } else {
            return false;
        }
    }

}
