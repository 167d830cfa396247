/*
 * A singleton that keeps the chosen AlbumObject list and can join the album ids into one
 * comma-separated string.
 */
package com.fenvedor.postcron.view.control.Post;

import com.fenvedor.postcron.view.control.AlbumObject;

import java.util.ArrayList;
import java.util.List;

public class AlbumsManager {
    private static AlbumsManager ourInstance = new AlbumsManager();

    public static AlbumsManager getInstance() {
        return ourInstance;
    }

    /**
     * Package-private and starts empty; setAlbumObjects replaces it by reference.
     */
    List<AlbumObject> albumObjects = new ArrayList<>();

    private AlbumsManager() {

    }

    public List<AlbumObject> getAlbumObjects() {
        return albumObjects;
    }

    public void setAlbumObjects(List<AlbumObject> albumObjects) {
        this.albumObjects = albumObjects;
    }

    /**
     * Joins ids in list order using each id's toString, e.g. ids 3, 7 and 9 give "3,7,9"; an empty
     * list gives an empty string.
     */
    public String getStringIDAlbums(){
        String ids = "";
        for (int i = 0 ; i < albumObjects.size() ; i++){
            if(i == 0 ){
                ids = albumObjects.get(i).getId().toString();
            }else{
                ids += ","+albumObjects.get(i).getId().toString();
            }

        }
        return ids;
    }
}
