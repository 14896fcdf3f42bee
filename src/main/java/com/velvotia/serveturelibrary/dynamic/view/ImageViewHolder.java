/*
 * View holder for an image attribute row in an overview list, built on a swipe layout whose add
 * and delete actions lie beneath the surface. The constructor finds the views, sets the swipe mode
 * and sets the localized action labels once. bindView loads the image for the attribute it is
 * given and rebinds all three click listeners. Clicks pass the bound attribute to an
 * ImageViewHolderClickCallback.
 */
package com.velvotia.serveturelibrary.dynamic.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.velvotia.serveturelibrary.R;
import com.velvotia.serveturelibrary.model.Attribute;
import com.velvotia.serveturelibrary.model.requester.resolvedAttributes.ResolvedAttribute;
import com.velvotia.serveturelibrary.requester.overview.viewholders.OverviewViewHolder;
import com.velvotia.serveturelibrary.server.Server;
import com.velvotia.serveturelibrary.util.LanguageManager;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

public class ImageViewHolder extends OverviewViewHolder {


    private SwipeLayout mSwipeLayout;
    private ImageView mIvImage;
    private ImageView mIvRemoveImage;
    private TextView mTvAdd;
    private TextView mTvDelete;
    private Context mContext;
    private ImageViewHolderClickCallback mCallback;

    public ImageViewHolder(View itemView, Context context, ImageViewHolderClickCallback callback) {
        super(itemView);
        mSwipeLayout = (SwipeLayout) itemView.findViewById(R.id.swipe_layout_parent);
        mIvImage = (ImageView) itemView.findViewById(R.id.iv_image);
        mIvRemoveImage = (ImageView) itemView.findViewById(R.id.iv_remove_image);
        mTvAdd = (TextView) itemView.findViewById(R.id.tv_add);
        mTvDelete = (TextView) itemView.findViewById(R.id.tv_delete);
        // LayDown keeps the action views fixed underneath while the surface slides away to reveal
        // them.
        mSwipeLayout.setShowMode(SwipeLayout.ShowMode.LayDown);
        mContext = context;
        mCallback = callback;

        // The labels do not depend on the attribute, so they are set once here rather than on
        // every bind.
        mTvAdd.setText(LanguageManager.getInstance().getString(R.string.add_action));
        mTvDelete.setText(LanguageManager.getInstance().getString(R.string.delete_action));
    }

    @Override
    public void bindView(Attribute attribute, ResolvedAttribute resolvedAttribute) {
        super.bindView(attribute, resolvedAttribute);

        // A resolved value takes precedence, and only its first display value is loaded. An empty
        // array falls back to the default text.
        if (resolvedAttribute != null
                && resolvedAttribute.getResolvedDisplayValues().length > 0) {
            Picasso.get()
                    .load(resolvedAttribute
                            .getResolvedDisplayValues()[0])
                    .fit()
                    .centerCrop()
                    .into(mIvImage);
        } else if (attribute.getDefaultText() != null) {

            // The default text is taken as a path relative to Server.RESOURCE_BASE and loaded
            // without Picasso's caches, so the newest server image is shown.
            String externalUrl = Server.RESOURCE_BASE + attribute.getDefaultText();

            Picasso.get().load(externalUrl)
                    .centerCrop()
                    .fit()
                    .networkPolicy(NetworkPolicy.NO_CACHE)
                    .memoryPolicy(MemoryPolicy.NO_CACHE)
                    .into(mIvImage);
        } else {
            // Clears any image left from an earlier bind, so a reused holder does not keep showing
            // another attribute's picture.
            mIvImage.setImageResource(0);
        }

        // Listeners are replaced on every bind, so each one captures the attribute from the most
        // recent bindView rather than an earlier item.
        mSwipeLayout.getSurfaceView().setOnClickListener(v -> {
            mCallback.surfaceClicked(attribute);
        });

        mTvAdd.setOnClickListener(v -> {
            mCallback.addClicked(attribute);
            // The swipe is closed after the add callback has run.
            mSwipeLayout.close();
        });

        mTvDelete.setOnClickListener(v -> {
            // Unlike add, delete closes the swipe before the callback is notified.
            mSwipeLayout.close();
            mCallback.deleteClicked(attribute);
        });
    }



    public interface ImageViewHolderClickCallback {
        void surfaceClicked(Attribute attribute);
        void addClicked(Attribute attribute);

        void deleteClicked(Attribute attribute);
    }
}
