/*
 * Shows a completed request so the user can review the assigned interpreter with a star rating,
 * optional comments, late and no-show flags, and dynamic fields built from the request's requester
 * review attributes. onCreate reads the request, the interpreter and the photo path from the
 * launching intent and wires up the views. On submit, createInterpreterReview fills the shared
 * resolvedAttributes list. createServiceRequestCompletion then packs that list, together with the
 * filled dynamic fields, into a completion posted on the event bus. The review itself is returned
 * to the caller before the screen closes.
 */
package com.velvotia.staffmark.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonObject;
import com.velvotia.serveturelibrary.activity.ProfileActivity;
import com.velvotia.serveturelibrary.dynamic.DynamicFieldsFactory;
import com.velvotia.serveturelibrary.dynamic.fragment.DynamicFieldFragment;
import com.velvotia.serveturelibrary.dynamic.model.DynamicFieldManager;
import com.velvotia.serveturelibrary.dynamic.model.dynamicFields.DynamicField;
import com.velvotia.serveturelibrary.eventBus.EventBus;
import com.velvotia.serveturelibrary.eventBus.SubmitReviewEvent;
import com.velvotia.serveturelibrary.model.Attribute;
import com.velvotia.serveturelibrary.model.Interpreter;
import com.velvotia.serveturelibrary.model.InterpreterReview;
import com.velvotia.serveturelibrary.model.Request;
import com.velvotia.serveturelibrary.model.requester.resolvedAttributes.CountResolvedAttribute;
import com.velvotia.serveturelibrary.model.requester.resolvedAttributes.ResolvedAttribute;
import com.velvotia.serveturelibrary.model.requester.resolvedAttributes.TextResolvedAttribute;
import com.velvotia.serveturelibrary.model.response.ConfigInfo;
import com.velvotia.serveturelibrary.model.serverRequest.ServiceRequestCompletion;
import com.velvotia.serveturelibrary.server.Server;
import com.velvotia.serveturelibrary.util.ColorUtil;
import com.velvotia.serveturelibrary.util.LanguageManager;
import com.velvotia.serveturelibrary.util.ViewUtil;
import com.velvotia.staffmark.R;
import com.velvotia.staffmark.databinding.ReviewInterpreterBinding;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class ReviewInterpreterActivity extends AppCompatActivity {

    public static final int REQUEST_CODE = 265;
    /**
     * Result code set only by the submit button; the returned intent then carries the review under
     * "interpreter_review".
     */
    public static final int RESULT_REVIEW_SUBMITTED = 137;
    private ReviewInterpreterBinding binding;

    String interpreterPhoneNumber;
    String interpreterPhotoUrl;
    /**
     * The review attributes this screen resolves; findAttribute searches this list and the dynamic
     * fields are built from it.
     */
    List<Attribute> providerReviewAttributes;
    int requestId;

    private DynamicFieldFragment dynamicFieldFragment;
    private DynamicFieldManager dynamicFieldManager;

    /**
     * Filled by createInterpreterReview and read by createServiceRequestCompletion, so it links
     * the two steps of a submit.
     */
    List<ResolvedAttribute> resolvedAttributes = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ReviewInterpreterBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Both parcelables are dereferenced without null checks, so the launching intent must
        // carry "request" and "interpreter".
        Request request = getIntent().getParcelableExtra("request");

        final Interpreter interpreter = getIntent().getParcelableExtra("interpreter");
        // The phone number stays null when the interpreter has none, which later makes the call
        // option do nothing.
        if (interpreter.hasPhoneNumber()) {
            interpreterPhoneNumber = interpreter.getPhoneNumber();
        }

        // A relative path; it is prefixed with Server.RESOURCE_BASE when the image is loaded
        // below.
        interpreterPhotoUrl = getIntent().getStringExtra("interpreter_photo");

        requestId = request.getRequestId();

        providerReviewAttributes = request.getActionAttributes().getRequesterReviewAttributes();

        binding.toolbar.setTitle(LanguageManager.getInstance().getString("review_title"));
        binding.toolbar.setNavigationIcon(R.drawable.ic_navigate_before_white_24dp);
        binding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        binding.reviewRequestStatusView.setStatusComplete();

        binding.reviewContact.setText(LanguageManager.getInstance().getString("contact_button"));
        binding.reviewContact.setBackgroundColor(ColorUtil.getPrimaryColor());

        // Ratings move in whole steps up to 5, so the int cast in createInterpreterReview loses
        // nothing; for example, 4.0 becomes 4.
        binding.reviewClientRating.setStepSize(1.0f);
        binding.reviewClientRating.setMax(5);

        binding.reviewSubmitButton.setText(LanguageManager.getInstance().getString("alert_popup_submit"));
        binding.reviewSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Must run before createServiceRequestCompletion, because this call adds the
                // rating and comment entries to resolvedAttributes.
                InterpreterReview interpreterReview = createInterpreterReview(request);

                EventBus.Companion.getInstance().putSubmitReviewEvent(new SubmitReviewEvent(createServiceRequestCompletion()));

                Intent returnIntent = new Intent();
                returnIntent.putExtra("interpreter_review", interpreterReview);
                setResult(RESULT_REVIEW_SUBMITTED, returnIntent);

                finish();
            }
        });

        binding.jobDetailsView.populateRequestDetails(request);

        binding.reviewProviderName.setText(interpreter.getName());

        String contactButtonDisplayType = ConfigInfo.getContactButtonDisplayType("contact_button_method");
        // A case-insensitive match on "none" hides the button; a null or any other value keeps it
        // and is passed again to the popup.
        if (contactButtonDisplayType != null && contactButtonDisplayType.equalsIgnoreCase("none")) {
            binding.reviewContact.setVisibility(View.GONE);
        } else {
            binding.reviewContact.setOnClickListener(v ->
                    ViewUtil.showContactPopupWindow(v, interpreter.getName(),
                            ConfigInfo.getContactButtonDisplayType("contact_button_method"),
                            new ViewUtil.ContactPopupListener() {
                                @Override
                                public void onCallClicked() {
                                    // The call is placed only when a number was read in onCreate;
                                    // ACTION_CALL dials directly rather than opening the dialer.
                                    if (interpreterPhoneNumber != null) {
                                        Intent callIntent = new Intent(Intent.ACTION_CALL);
                                        callIntent.setData(Uri.parse("tel:" + interpreterPhoneNumber));
                                        startActivity(callIntent);
                                    }
                                }

                                @Override
                                public void onTextClicked() {
                                }
                            }));
        }

        binding.reviewProfileImage.setClickable(true);
        binding.reviewProfileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent profileIntent = new Intent(ReviewInterpreterActivity.this, ProfileActivity.class);
                profileIntent.putExtra("interpreter", interpreter);
                profileIntent.putExtra("request_id", requestId);
                startActivity(profileIntent);
            }
        });

        // With no photo path the image view keeps its layout content; otherwise the placeholder
        // shows until Picasso's load finishes.
        if (interpreterPhotoUrl != null) {
            Picasso.get()
                    .load(Server.RESOURCE_BASE + interpreterPhotoUrl)
                    .placeholder(R.drawable.ic_missing_photo)
                    .into(binding.reviewProfileImage);
        }

        // The fields come from the same review attributes, and the manager keeps them for
        // createResolvedDynamicFields to read on submit.
        List<DynamicField> dynamicFields = DynamicFieldsFactory.createFromActionAttributesForRequesterReview(providerReviewAttributes);
        dynamicFieldManager = new DynamicFieldManager(this, dynamicFields, true);
        // The fragment is looked up in the layout by id and cast without a check, so the layout
        // must host a DynamicFieldFragment under that id.
        dynamicFieldFragment = (DynamicFieldFragment) getSupportFragmentManager().findFragmentById(R.id.review_interpreter_dynamic_fragment);
        dynamicFieldFragment.setDynamicFieldManager(dynamicFieldManager);
    }

    private InterpreterReview createInterpreterReview(Request request) {
        InterpreterReview interpreterReview = new InterpreterReview();

        int ratingStars = (int) binding.reviewClientRating.getRating();
        // The text is trimmed, so "  good  " becomes "good"; an empty box gives an empty string,
        // which is still recorded.
        String optionalComments = binding.reviewOptionalComments.getText().toString().trim();

        interpreterReview.setRatingStars(ratingStars);
        // Each call appends to the shared list; if no attribute is named "service_review" or
        // "requester_comments", findAttribute yields null for that entry.
        resolvedAttributes.add(new CountResolvedAttribute(findAttribute("service_review"), ratingStars));

        interpreterReview.setOptionalComments(optionalComments);
        resolvedAttributes.add(new TextResolvedAttribute(findAttribute("requester_comments"), optionalComments));

        // The late and no-show flags and the late count go only into the returned review, not into
        // resolvedAttributes.
        interpreterReview.setLate(binding.reviewOpenIssueView.isLateChecked());
        interpreterReview.setNoShow(binding.reviewOpenIssueView.isNoShowChecked());
        interpreterReview.setLateCount(binding.reviewOpenIssueView.getCount());

        return interpreterReview;
    }

    /**
     * Returns the first attribute whose name matches ignoring case, so "Service_Review" matches
     * "service_review"; returns null when none does.
     */
    private Attribute findAttribute(String attributeName) {
        for (Attribute attribute : providerReviewAttributes) {
            if (attribute.getName().equalsIgnoreCase(attributeName))
                return attribute;
        }
        return null;
    }

    /**
     * Only fields reporting isFilled contribute, so an untouched field adds nothing and an
     * all-empty form gives an empty list.
     */
    private List<JsonObject> createResolvedDynamicFields() {

        List<DynamicField> dynamicFields = dynamicFieldManager.getDynamicFields();
        List<JsonObject> resolvedDynamicFields = new ArrayList<>();

        for (DynamicField field : dynamicFields) {
            if (field.isFilled()) {
                resolvedDynamicFields.add(field.getResolvedValue());
            }
        }

        return resolvedDynamicFields;
    }

    private ServiceRequestCompletion createServiceRequestCompletion() {
        ServiceRequestCompletion completion = new ServiceRequestCompletion();

        // Marks the request complete and attaches resolvedAttributes as filled by
        // createInterpreterReview earlier in the same click.
        completion.setComplete();
        completion.setRequestId(requestId);
        completion.setResolvedAttributes(resolvedAttributes);
        completion.setResolvedDynamicFields(createResolvedDynamicFields());

        return completion;
    }
}
