/*
 * Lists predefined publishing times for one account, each row showing a day and a time built from
 * hour, minute and type. The bin icon removes the row at once, then asks the server to delete the
 * time using its id, the account and the token. On success the id goes to the registered
 * OnShareClickedListener; on failure the removed item is put back. The success path calls the
 * listener directly, so it must be set through setOnShareClickedListener before any delete
 * succeeds.
 */
package com.fenvedor.postcron.view.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvedor.postcron.R;
import com.fenvedor.postcron.network.ApiCallBack;
import com.fenvedor.postcron.network.authentication.Authentication;
import com.fenvedor.postcron.network.factory.DataSourceFactory;
import com.fenvedor.postcron.network.model.ResultPredefinedPublishTime;

import java.util.List;

public class PredefinedPublishingTimeAdapter extends BaseAdapter {

	private final String TAG = PredefinedPublishingTimeAdapter.class.getSimpleName();
	private LayoutInflater mInflater;
    private List<ResultPredefinedPublishTime> mItems;
    /**
     * Sent with every delete; all rows share this one account.
     */
    private String account;

    OnShareClickedListener mCallback;
    private Context context;


    /**
     * Called with the id of each time the server has confirmed as deleted.
     */
    public interface OnShareClickedListener {
        public void ShareClicked(String id);
    }  
    
    public void setOnShareClickedListener(OnShareClickedListener listener) {
        mCallback = listener;
    }  
    
    public PredefinedPublishingTimeAdapter(Context context, List<ResultPredefinedPublishTime> objects, String account) {
        super();
        mInflater = LayoutInflater.from(context);
        mItems = objects;
        this.context = context;
        this.account = account;
        
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id comes from the item's hashCode, not from its position.
        return getItem(position).hashCode();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_times,parent, false);
		}

        TextView textday =(TextView) convertView.findViewById(R.id.textday);
        TextView texttime = (TextView) convertView.findViewById(R.id.texttime);
        ImageView imagendelete =(ImageView) convertView.findViewById(R.id.imagendelete);
        // Fixes the id, account and position at bind time. A recycled view gets a new tag on each
        // bind.
        final MyTag myTag = new MyTag(mItems.get(position).getId(),account,position);
		
		textday.setText((mItems.get(position).getDay()));
		// Example: hour "9", minute "05" and type "AM" show as "9:05 AM". The parts are joined as
		// returned, with no padding.
		texttime.setText(mItems.get(position).getHour()+":"+mItems.get(position).getMin()+" "+mItems.get(position).getType());
		
		imagendelete.setTag(myTag);
		imagendelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final MyTag mTag = (MyTag) v.getTag();
				// Keeps the item itself so a failure can put the same object back.
				final ResultPredefinedPublishTime time = mItems.get(mTag.getPosition());
				// The row is removed locally before the request is sent. If the request fails, the
				// row is put back where it was.
				delete(mTag.getPosition());
				
				DataSourceFactory.getInstance().deletePredefinedPublishTime(mTag.getId(), mTag.getAccount(), Authentication.getInstance().getToken(), new ApiCallBack() {

					@Override
					public void success(Object response) {
						Log.d(TAG, "Resul deleteTime: " + response.toString());
						callBack(mTag.getId());
					}

					@Override
					public void failure(Object response) {
						Log.d(TAG, "error deleteTime: " + response.toString());
						// Clamped in case the list shrank meanwhile: position 3 with two items
						// left puts the item back at index 2, the end.
						mItems.add(Math.min(mTag.getPosition(), mItems.size()), time);
						notifyDataSetChanged();
					}
				});				
			}
		});
        
        return convertView;
    }
    
	/**
	 * Throws NullPointerException if no listener has been set.
	 */
	private void callBack(String id){
		mCallback.ShareClicked(id);
	}
	
	/**
	 * Bind-time values for one row's delete.
	 */
	public class MyTag{
		String id;
		String account;
		int position;

		public MyTag(String id, String account, int position) {
			this.id = id;
			this.account = account;
			this.position = position;
		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getAccount() {
			return account;
		}

		public void setAccount(String account) {
			this.account = account;
		}
		
		public int getPosition() {
			return position;
		}

		public void setPosition(int position) {
			this.position = position;
		}
	}
	
	/**
	 * Removes by index and refreshes. An index outside the list throws IndexOutOfBoundsException.
	 */
	public void delete(int position){
		mItems.remove(position);
		notifyDataSetChanged();
	}
}
