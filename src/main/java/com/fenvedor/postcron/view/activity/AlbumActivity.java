/*
 * Lets the user pick one album of an account for a new post. onCreate binds the views and, given
 * an account_id extra, fetches that account's albums asynchronously. The callback parses the JSON
 * into AlbumObject entries, marks those whose id is already in the shared AlbumsManager selection,
 * and shows either the list or a no-content panel. Adapter taps only record the choice through
 * ShareClicked. The OK button then swaps this account's albums in the shared selection for the
 * chosen one, copies the comma-separated id string into PostManager's new post parameters, and
 * closes the screen.
 */
package com.fenvedor.postcron.view.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.fenvedor.postcron.PostcronApplication;
import com.fenvedor.postcron.R;
import com.fenvedor.postcron.network.ApiCallBack;
import com.fenvedor.postcron.network.authentication.Authentication;
import com.fenvedor.postcron.network.factory.DataSourceFactory;
import com.fenvedor.postcron.network.model.Album;
import com.fenvedor.postcron.network.model.ResultAlbum;
import com.fenvedor.postcron.util.RockBoxListView;
import com.fenvedor.postcron.view.adapters.ItemAlbumAdapter;
import com.fenvedor.postcron.view.control.AlbumObject;
import com.fenvedor.postcron.view.control.Post.AlbumsManager;
import com.fenvedor.postcron.view.control.PostManager;

import java.util.ArrayList;
import java.util.List;

public class AlbumActivity extends AppCompatActivity implements ItemAlbumAdapter.OnShareClickedListener {
    @BindView(R.id.rbsAlbum) RockBoxListView rbsAlbum;
    @BindView(R.id.rrNocontentListAlbum) RelativeLayout rrNocontentListAlbum;
    @BindView(R.id.rrloadALbumActivity) RelativeLayout rrloadALbumActivity;

    private static final String TAG = AlbumActivity.class.getSimpleName();
    private List<AlbumObject> albumO;
    private ItemAlbumAdapter itemAlbumAdapter;
    /**
     * The album most recently reported by the adapter; it stays null until a tap, and in that case
     * OK leaves the shared selection as it is.
     */
    private AlbumObject albumObjectSend;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album);
        ButterKnife.bind(this);
        PostcronApplication.setContext(this);

       // Without an account_id extra, initUI is skipped and no albums are fetched.
       String account_id = getIntent().getExtras().getString("account_id");

        Log.d(TAG, "Account_id: "+account_id);
        albumObjectSend = null;
        if(account_id != null) {
            initUI(account_id);
        }

    }

    @OnClick(R.id.imageButtonBackAlbum) public void imageButtonBackAlbum(View v) {
        onBackPressed();
    }

    @OnClick(R.id.imageButtonOKAlbum) public void imageButtonOKAlbum(View v) {
        // Without a tap in the list the selection is left unchanged, but the ids are still copied
        // into the post parameters below.
        if(albumObjectSend != null) {
            // Drop this account's albums from the selection before adding the chosen one
            AlbumsManager.getInstance().getAlbumObjects().removeAll(albumO);
            // The id string is treated as comma-separated; for example "12,34" splits into "12"
            // and "34".
            String idsAlbums = AlbumsManager.getInstance().getStringIDAlbums();
            if(!idsAlbums.equals("")){
                String ids[] = idsAlbums.split(",");
                // For each selected id that matches one of this account's albums, every shared
                // entry with that id is deleted, which catches entries that removeAll did not
                // match.
                for(String id: ids){
                    System.out.println(id);
                    for(int i=0; i<albumO.size(); i++){
                        if(albumO.get(i).getId().toString().equals(id)){
                            System.out.println("MISMO!!!!!");
                            for(int j=0; j<AlbumsManager.getInstance().getAlbumObjects().size(); j++){
                                if(AlbumsManager.getInstance().getAlbumObjects().get(j).getId().equals(albumO.get(i).getId())){
                                    System.out.println("----MISMO!!!!!");
                                    AlbumsManager.getInstance().getAlbumObjects().remove(j);
                                }
                            }

                        }
                    }
                }
            }
            // The chosen album is appended after the removals, so it becomes this account's entry
            // in the shared list.
            AlbumsManager.getInstance().getAlbumObjects().add(albumObjectSend);
        }
        // Runs whether or not an album was chosen, keeping the post's albums parameter in step
        // with AlbumsManager.
        PostManager.getInstance().getNewPostParameter().setAlbums(AlbumsManager.getInstance().getStringIDAlbums());
        Log.d(TAG, "ALBUNES: "+AlbumsManager.getInstance().getStringIDAlbums());
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    /**
     * Shows the loading panel and requests the account's albums with the current auth token; the
     * success path hides the panel through loadListAlbum, the failure path hides it directly.
     */
    private void initUI(final String account_id) {
        rrloadALbumActivity.setVisibility(View.VISIBLE);
        DataSourceFactory.getInstance().getAlbums(account_id, Authentication.getInstance().getToken(), new ApiCallBack() {
            @Override
            public void success(Object result) {
                Log.d(TAG, "Reuslt Album: "+result.toString());
                Gson gson = new GsonBuilder().create();
                // The result's string form is parsed as an Album JSON object whose result list
                // holds the account's albums.
                Album album = gson.fromJson(result.toString(), Album.class);
                List<ResultAlbum> albumResult = album.getResult();
                // albumO is replaced on each successful load; imageButtonOKAlbum relies on it to
                // find this account's albums in the shared selection.
                albumO = new ArrayList<AlbumObject>();
                for(int i = 0; i <albumResult.size(); i++) {
                    AlbumObject albumObject = new AlbumObject();
                    // Each album starts unselected and is marked selected if its id is in the
                    // shared selection; for example, id 34 with selection "12,34" is marked.
                    albumObject.setSelected(false);
                    albumObject.setId(albumResult.get(i).getId());
                    albumObject.setName(albumResult.get(i).getName());
                    albumO.add(albumObject);

                    // The shared id string is read again for each album, though nothing in this
                    // loop changes it.
                    String idsAlbums = AlbumsManager.getInstance().getStringIDAlbums();
                    if(!idsAlbums.equals("")){
                        String ids[] = idsAlbums.split(",");
                        System.out.println("splits.size: "+ids.length);
                        for(String id: ids){
                            System.out.println(id);
                            if(albumObject.getId().toString().equals(id)){
                                albumObject.setSelected(true);
                            }
                        }

                    }
                }
                loadListAlbum(albumO);
            }

            @Override
            public void failure(Object result) {
                // On failure only the loading panel is hidden; the list and the no-content panel
                // are not touched.
                Log.e(TAG, "ERROR Album: "+result.toString());
                rrloadALbumActivity.setVisibility(View.GONE);
            }
        });
    }

    /**
     * An empty list shows the no-content panel; otherwise an adapter is built with this activity
     * as its click listener. Both branches hide the loading panel.
     */
    private void loadListAlbum(List<AlbumObject> albumO) {
        if (albumO.size() > 0) {
            rrNocontentListAlbum.setVisibility(View.GONE);
            itemAlbumAdapter = new ItemAlbumAdapter(this, albumO);
            itemAlbumAdapter.setOnShareClickedListener(this);
            // A zero divider height and a null divider remove the separators between rows.
            rbsAlbum.setDividerHeight(0);
            rbsAlbum.setDivider(null);
            rbsAlbum.setAdapter(itemAlbumAdapter);
            rrloadALbumActivity.setVisibility(View.GONE);
        }
        else {
            rrNocontentListAlbum.setVisibility(View.VISIBLE);
            rrloadALbumActivity.setVisibility(View.GONE);
        }
    }


    @Override
    public void ShareClicked(AlbumObject albumObject) {
        albumObjectSend = albumObject;
    }
}
