/*
 * Lists notifications. Each row shows a fixed text, the post's scheduled date and time and its
 * thumbnail, in bold on a gray background while unread. Tapping a row asks the server to mark it
 * read; on success the item is flagged read, the list refreshes, a "LoadSocialList" local
 * broadcast goes out and the hosting activity is asked to check the post. Tapping the bin asks the
 * server to delete the notification; on success the item is removed and the same broadcast is
 * sent. Both flows first open the activity's loader, and every activity call casts the context, so
 * the context must be a NotificationsActivity.
 */
package com.fenvedor.postcron.view.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvedor.postcron.R;
import com.fenvedor.postcron.network.ApiCallBack;
import com.fenvedor.postcron.network.authentication.Authentication;
import com.fenvedor.postcron.network.factory.DataSourceFactory;
import com.fenvedor.postcron.network.model.ResultNotificacions;
import com.fenvedor.postcron.view.activity.NotificationsActivity;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import net.danlew.android.joda.DateUtils;

import org.joda.time.DateTime;

public class NotificationAdapter extends BaseAdapter{

	LayoutInflater mInflater;
    /**
     * Held by reference, so removals and read flags made here also change the caller's list.
     */
    List<ResultNotificacions> mItems;
    private Context context;

    public NotificationAdapter(Context context, List<ResultNotificacions> objects) {
        super();
        mInflater = LayoutInflater.from(context);
        mItems = objects;
        this.context = context;      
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
        return mItems.get(position).hashCode();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Views are recycled, so every field below, including both tags and both click listeners,
        // is set again on each bind.
        if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_notifications,parent, false);
		}

        RelativeLayout contentNotification = (RelativeLayout) convertView.findViewById(R.id.contentNotification);
        ImageView imageViewNotifications = (ImageView) convertView.findViewById(R.id.imageViewNotifications);
        TextView textViewTextNotification = (TextView) convertView.findViewById(R.id.textViewTextNotification);
        TextView textViewNotificationDate = (TextView) convertView.findViewById(R.id.textViewNotificationDate);
        ImageView imageViewBinNotifications = (ImageView) convertView.findViewById(R.id.imageViewBinNotifications);
        LinearLayout linearLayoutNotifications = (LinearLayout) convertView.findViewById(R.id.linearLayoutNotifications);
        
        
        // Every row shows the same text; only the date, thumbnail and read state vary.
        textViewTextNotification.setText(context.getString(R.string.It_s_time_to_publish_your_post_to_instagram));
        String fecha = mItems.get(position).getData().getPost().getDatetime().getMysqlFormat();
        Calendar cal = Calendar.getInstance();
        // Expects year-month-day hours:minutes:seconds with 24-hour hours, read in the device's
        // default time zone. If parsing fails, the trace is printed and cal keeps the current
        // time, so the row shows the moment it was bound.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
			cal.setTime(sdf.parse(fecha));
		} catch (ParseException e) {
			e.printStackTrace();
		}
        
        // Builds a Joda DateTime from the parsed instant, as the Joda DateUtils formatting below
        // needs.
        DateTime dateTime = new DateTime(cal.getTime());
        
        // date (abbreviated, with year) followed by time
        textViewNotificationDate.setText(DateUtils.formatDateTime(context, dateTime, DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_MONTH)+ " " + DateUtils.formatDateTime(context, dateTime, DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_ABBREV_MONTH));
        // Picasso loads the thumbnail asynchronously into this view, so a recycled view gets a new
        // request on each bind.
        Picasso.with(context)
        .load(mItems.get(position).getData().getPost().getThumbnail())
        .into(imageViewNotifications);
        
        // The bin keeps the bind-time position, which is read back only to look up the
        // notification to delete.
        imageViewBinNotifications.setTag(position);
        
        // Both branches set the typeface and the background, so a recycled view never keeps the
        // previous row's style.
        if (mItems.get(position).getIsRead()){
        	textViewTextNotification.setTypeface(null, Typeface.NORMAL);
        	contentNotification.setBackgroundColor(context.getResources().getColor(R.color.white));
        }else{
        	textViewTextNotification.setTypeface(null, Typeface.BOLD);
        	contentNotification.setBackgroundColor(context.getResources().getColor(R.color.white_gray));
        }

        imageViewBinNotifications.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {				
				// Only success removes the row, found again by its notification since rows may have
				// moved meanwhile. Failure only closes the loader.
				final int pos = (Integer) v.getTag();
				final ResultNotificacions notification = mItems.get(pos);
				
				((NotificationsActivity)context).openRrloadNotification();
				
		        // The request uses the id of the item found at the tagged position when the tap
		        // happens.
		        DataSourceFactory.getInstance().deleteNotificactions(mItems.get(pos).getId(), Authentication.getInstance().getToken(), new ApiCallBack() {

						@Override
						public void success(Object response) {
		                	// If the notification has left the list, indexOf gives -1 and remove
		                	// throws inside deleteItem. That exception is swallowed there, so the
		                	// loader still closes and the broadcast still goes out.
		                	deleteItem(mItems.indexOf(notification));
		                	
						}

						@Override
						public void failure(Object response) {
							((NotificationsActivity)context).closerRrloadNotification();
						}
					});
			        
				
			}
		});
        
        // Snapshot taken at bind time. The read flow uses its notification id, its post id and its
        // position.
        MyTag myTag = new MyTag(mItems.get(position).getData().getPost().getPicture(),mItems.get(position).getData().getPost().getMessage(),mItems.get(position).getData().getPost().getId(),position,mItems.get(position).getId());
        linearLayoutNotifications.setTag(myTag);
        linearLayoutNotifications.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((NotificationsActivity)context).openRrloadNotification();

				final MyTag myTagAux = (MyTag) v.getTag();
				
				// Marks the notification read on the server. Success flags the item at the
				// bind-time position; failure logs and closes the loader.
				DataSourceFactory.getInstance().readNotificacions(myTagAux.getNotification_id(), Authentication.getInstance().getToken(), new ApiCallBack() {
					
					@Override
					public void success(Object response) {
						setReadNotification(myTagAux.getPost_id(), myTagAux.getPosition());
					}
					
					@Override
					public void failure(Object response) {
						Log.e("readNotificacions", "Error ReadNotification: " + response.toString());
						((NotificationsActivity)context).closerRrloadNotification();
					}
				});
			}
		});
        
        return convertView;
    }
    
    /**
     * Any exception from the removal or the refresh is swallowed, so the loader closes and the
     * broadcast is sent in every case.
     */
    private void deleteItem(int pos) {
		
		try{
			mItems.remove(pos);
			notifyDataSetChanged();
		}catch(Exception e){}
		 	((NotificationsActivity)context).closerRrloadNotification();
		 	
		 // A local broadcast, so only receivers inside this app get it, with extra "message" set
		 // to "notification".
		 Intent msgIntent = new Intent("LoadSocialList");
	        msgIntent.putExtra("message", "notification");
	        LocalBroadcastManager.getInstance(context).sendBroadcast(msgIntent);
		
	}
    
    /**
     * Uses pos as tagged at bind time. An index past the list's end throws
     * IndexOutOfBoundsException here.
     */
    private void setReadNotification(String post_id, int pos){
    	mItems.get(pos).setIsRead(true);
    	notifyDataSetChanged();
    	
    	Intent msgIntent = new Intent("LoadSocialList");
        msgIntent.putExtra("message", "notification");
        LocalBroadcastManager.getInstance(context).sendBroadcast(msgIntent);
    	
    	((NotificationsActivity)context).checkDialog(post_id);
    }
    
    /**
     * Writes bmp as a PNG to the app's external pictures folder. The file name carries the current
     * milliseconds, so each call makes a new file. Returns the file's Uri, or null if writing
     * throws an IOException.
     */
    public Uri getLocalBitmapUri(Bitmap bmp) {
        Uri bmpUri = null;        
        try {
            File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "share_image_" + System.currentTimeMillis() + ".png");
            FileOutputStream out = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.close();
            bmpUri = Uri.fromFile(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bmpUri;
    }

    /**
     * Bind-time values attached to a row's layout for its read click.
     */
    class MyTag {
    	private String url_image;
    	private String text;
    	private String post_id;
    	private int position;
    	private String notification_id;
		
		public MyTag(String url_image,String text,String post_id,int position,String notification_id) {
			this.url_image = url_image;
			this.text = text;
			this.post_id = post_id;
			this.position = position;
			this.notification_id = notification_id;
		}
		public String getUrl_image() {
			return url_image;
		}		
		public String getText() {
			return text;
		}
		public String getPost_id() {
			return post_id;
		}
		public int getPosition() {
			return position;
		}
		public String getNotification_id() {
			return notification_id;
		}		
		
	}
}
