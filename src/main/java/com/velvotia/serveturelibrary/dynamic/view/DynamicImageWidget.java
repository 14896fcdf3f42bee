/*
 * Form widget for an image field inside a swipeable row, with add and delete actions in a drawer
 * revealed from the right. createView inflates the layout and captures its views. The constructor
 * needs those views ready as soon as the superclass constructor returns, because it uses them
 * right away. The initial image comes from the field's external URL, or else from its local URI,
 * and the row stays collapsed when neither is set. Taps on the surface, add and delete go to an
 * ImageClickCallback that receives this widget. deleteImageData and updateImage keep the image and
 * the title layout in step with the field's URI.
 */
package com.velvotia.serveturelibrary.dynamic.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.daimajia.swipe.SwipeLayout;
import com.velvotia.serveturelibrary.R;
import com.velvotia.serveturelibrary.dynamic.model.ActivityResultExpecting;
import com.velvotia.serveturelibrary.dynamic.model.dynamicFields.DynamicField;
import com.velvotia.serveturelibrary.dynamic.model.dynamicFields.ImageDynamicField;
import com.velvotia.serveturelibrary.server.Server;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

public class DynamicImageWidget extends DynamicWidgetView implements ActivityResultExpecting {


    /**
     * These view fields have no initializers. If they had one, it would run after the superclass
     * constructor and overwrite anything createView assigned during that constructor.
     */
    private Button btnDelete;
    private ImageView mIvImage;
    private TextView mTvTitle;
    private RelativeLayout surfaceView;
    private Button btnAdd;
    private ImageClickCallback callback;
    private SwipeLayout swipeLayout;
    /**
     * Replaced in the constructor by the field's custom ID, so the initial 1 does not survive
     * construction.
     */
    private int customId = 1;
    private ImageView ivShowSwipe;

    public ImageClickCallback getCallback() {
        return callback;
    }

    public DynamicImageWidget(Context context, ImageDynamicField
            dynamicField,
                              boolean editable, ImageClickCallback callback, int layoutId) {
        super(context, dynamicField, editable, layoutId);
        swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);

        this.callback = callback;
        customId = dynamicField.getCustomId();

        //add drag edge.
        swipeLayout.addDrag(SwipeLayout.DragEdge.Right, findViewById(R.id.bottom_wrapper));
        mTvTitle.setText(dynamicField.getDisplayName());

        GradientDrawable bgShape = new GradientDrawable();
        bgShape.setShape(GradientDrawable.RECTANGLE);
        bgShape.setColor(Color.DKGRAY);

        // Set only in the external-URL branch, so surface clicks report a URL only for server
        // images and report null for local URIs or an empty field.
        String lastUrl = null;
        if (dynamicField.getExternalURL() != null) {
            adjustLayout(true);
            // The external URL is a path relative to Server.RESOURCE_BASE. It is loaded with both
            // of Picasso's caches bypassed, so a replaced server image is fetched again instead of
            // shown stale.
            String externalUrl = Server.RESOURCE_BASE + dynamicField.getExternalURL();
            Picasso.get().load(externalUrl)
                    .centerCrop()
                    .fit()
                    .networkPolicy(NetworkPolicy.NO_CACHE)
                    .memoryPolicy(MemoryPolicy.NO_CACHE)
                    .into(mIvImage);
            lastUrl = externalUrl;
        } else if (dynamicField.getUri() != null) {
            adjustLayout(true);
            Picasso.get().load(dynamicField.getUri())
                    .centerCrop()
                    .fit()
                    .into(mIvImage);
        } else {
            adjustLayout(false);
        }

        // A copy of lastUrl that is effectively final, which the lambda needs because lastUrl is
        // reassigned above.
        String finalLastUrl = lastUrl;
        surfaceView.setOnClickListener(v ->
                callback.onImageClick(finalLastUrl, this)
        );

        btnAdd.setOnClickListener(v -> {
            callback.onAddClicked(this);
            swipeLayout.close();
        });

        // The field data is cleared before the callback fires, so the callback sees the field with
        // no URI.
        btnDelete.setOnClickListener(view -> {
            deleteImageData();
            callback.onDeleteClicked(this);
            swipeLayout.close();
        });

        // Together with setSwipeEnabled in createView, a read-only widget cannot swipe and does
        // not show the swipe hint icon.
        if (!isEditable()) {
            ivShowSwipe.setVisibility(View.GONE);
        }
    }

    @Override
    protected View createView(int layoutId) {
        View v = inflate(getContext(), layoutId, null);
        swipeLayout =
                (SwipeLayout) v.findViewById(R.id.ly_container);

        // isEditable is read while the view is being built, so the swipe state follows the
        // editable flag as already known at that point.
        swipeLayout.setSwipeEnabled(isEditable());

        surfaceView = (RelativeLayout) v.findViewById(R.id.sl_surface_view);
        mTvTitle = (TextView) v.findViewById(R.id.tv_title);
        mIvImage = (ImageView) v.findViewById(R.id.iv_image);
        btnDelete = (Button) v.findViewById(R.id.btn_delete_image);
        btnAdd = (Button) v.findViewById(R.id.btn_add_image);
        ivShowSwipe = (ImageView) v.findViewById(R.id.iv_show_swipeable);
        ivShowSwipe.setColorFilter(ContextCompat.getColor(getContext(), R.color.request_details_text_color));
        return v;
    }

    public interface ImageClickCallback {
        void onImageClick(String url, DynamicImageWidget dynamicImageWidget);

        void onAddClicked(DynamicImageWidget dynamicImageWidget);

        void onDeleteClicked(DynamicImageWidget dynamicImageWidget);
    }

    public int getCustomId() {
        return customId;
    }

    /**
     * Clears only the field's URI and leaves its external URL as it was. setImageResource(0)
     * removes the drawable, and the row collapses back to its no-image layout.
     */
    public void deleteImageData() {
        this.getDynamicField().setUri(null);
        mIvImage.invalidate();
        mIvImage.setImageResource(0);
        adjustLayout(false);
    }


    @Override
    public ImageDynamicField getDynamicField() {
        return (ImageDynamicField) super.getDynamicField();
    }

    /**
     * Call this after the field's URI has been set. Unlike the external-URL load, this uses
     * Picasso's default caching.
     */
    public void updateImage() {
        Uri uri = getDynamicField().getUri();
        adjustLayout(true);
        mIvImage.invalidate();
        Picasso.get().load(uri)
                .centerCrop()
                .fit()
                .into(mIvImage);
    }

    public void setDynamicField(ImageDynamicField dynamicField) {
        super.setDynamicField(dynamicField);
    }

    /**
     * Despite its name, true makes the image visible and frees the title from vertical centering,
     * while false hides the image and centers the title alone.
     */
    private void adjustLayout(boolean hide) {
        if (hide) {
            mIvImage.setVisibility(View.VISIBLE);
        } else {
            mIvImage.setVisibility(View.GONE);
        }
        RelativeLayout.LayoutParams layoutParams =
                (RelativeLayout.LayoutParams)
                        mTvTitle.getLayoutParams();

        RelativeLayout.LayoutParams layoutParamsImage =
                (RelativeLayout.LayoutParams)
                        mIvImage.getLayoutParams();

        RelativeLayout.LayoutParams layoutParamsSwipe =
                (RelativeLayout.LayoutParams)
                        ivShowSwipe.getLayoutParams();

        if (hide) {
            layoutParams.removeRule(RelativeLayout.CENTER_VERTICAL);
        } else {
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data, DynamicField.ShowChildrenCallback callback) {
    }
}
