/*
 * Read-only receipt for a finished request, built from the Request parcel in the launching intent.
 * onCreate fills the status view, the job details, the provider name and the provider's review. It
 * also wires a contact popup and a tap on the profile image that opens ProfileActivity. Optional
 * comments and open issues are shown only when the review has something to show.
 */
package com.velvotia.staffmark.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.velvotia.serveturelibrary.activity.ProfileActivity;
import com.velvotia.serveturelibrary.model.Interpreter;
import com.velvotia.serveturelibrary.model.Request;
import com.velvotia.serveturelibrary.model.response.ConfigInfo;
import com.velvotia.serveturelibrary.util.ColorUtil;
import com.velvotia.serveturelibrary.util.ViewUtil;
import com.velvotia.staffmark.R;
import com.velvotia.staffmark.databinding.RequesterReceiptBinding;

public class RequesterReceiptActivity extends AppCompatActivity {

    private RequesterReceiptBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = RequesterReceiptBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // The "request" extra must be present and hold an accepted interpreter and a review,
        // because both are used without null checks.
        Request request = getIntent().getParcelableExtra("request");
        Interpreter interpreter = request.getAcceptedInterpreter();

        binding.toolbar.setTitle("Receipt");
        binding.toolbar.setNavigationIcon(R.drawable.ic_navigate_before_white_24dp);
        binding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        binding.reviewRequestStatusView.setStatusComplete();
        binding.reviewContact.setBackgroundColor(ColorUtil.getPrimaryColor());
        binding.jobDetailsView.populateRequestDetails(request);
        binding.reviewProviderName.setText(interpreter.getName());

        // The popup is built from the provider's name and the display type that ConfigInfo returns
        // for "contact_button_method".
        binding.reviewContact.setOnClickListener(view -> ViewUtil.showContactPopupWindow(view, interpreter.getName(), ConfigInfo.getContactButtonDisplayType("contact_button_method"), new ViewUtil.ContactPopupListener() {
            @Override
            public void onCallClicked() {

            }

            @Override
            public void onTextClicked() {

            }
        }));

        // A step of 1 with a maximum of 5, set as an indicator, makes a read-only bar that moves
        // in whole stars, such as 4 of 5.
        binding.reviewClientRating.setStepSize(1f);
        binding.reviewClientRating.setMax(5);
        binding.reviewClientRating.setIsIndicator(true);
        binding.reviewClientRating.setRating(request.getInterpreterReview().getRatingStars());

        binding.reviewProfileImage.setClickable(true);
        binding.reviewProfileImage.setOnClickListener(v -> {
            Intent profileActivityIntent = new Intent(this, ProfileActivity.class);
            // The interpreter, not the request, is passed to ProfileActivity under the "request"
            // key.
            profileActivityIntent.putExtra("request", interpreter);
            startActivity(profileActivityIntent);
        });

        // The comments container is hidden when the comment is null or empty, so no blank section
        // appears.
        if (request.getInterpreterReview().getOptionalComments() == null || request.getInterpreterReview().getOptionalComments().isEmpty()) {
            binding.receiptOptionalCommentsContainer.setVisibility(View.GONE);
        } else {
            binding.receiptOptionalComments.setText(request.getInterpreterReview().getOptionalComments());
        }

        // Open issues are shown only for a late or no-show review; otherwise their container is
        // hidden.
        if (request.getInterpreterReview().isLate() || request.getInterpreterReview().isNoShow()) {
            String openIssues = request.getInterpreterReview().getOpenIssues();
            binding.receiptOpenIssue.setText(openIssues);
        } else { binding.recieptOpenIssueContainer.setVisibility(View.GONE); }
    }
}
