/*
 * Turns a list of requests into a flat list of header and session rows for a RecyclerView,
 * grouping neighbouring requests by status. On each data change, createSessionItemList sorts the
 * requests for requesters, skips status type 7 and adds a header wherever the status changes.
 * getItemViewType, onCreateViewHolder and onBindViewHolder then read that item list to pick and
 * fill a layout. updateSessions and cancelSession rebuild the items and refresh the view.
 */
package com.velvotia.staffmark.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velvotia.serveturelibrary.model.Request;
import com.velvotia.serveturelibrary.model.response.ConfigInfo;
import com.velvotia.serveturelibrary.util.DataManager;
import com.velvotia.serveturelibrary.util.RequestComparator;
import com.velvotia.serveturelibrary.util.UserAuth;
import com.velvotia.staffmark.R;
import com.velvotia.staffmark.databinding.SessionHeaderBinding;
import com.velvotia.staffmark.databinding.SessionRowBinding;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SessionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Returned by getItemViewType so that onCreateViewHolder can pick the row or header layout.
     */
    private static final int ROW_TYPE = 0;
    private static final int HEADER_TYPE = 1;

    private OnSessionClickedListener onSessionClickedListener;
    /**
     * Source list: cancelSession changes statuses in it, and for requesters it is sorted in place.
     */
    private List<Request> requests;
    /**
     * What the RecyclerView actually shows, rebuilt from the requests on each change; adapter
     * positions index into this list, not into the requests.
     */
    private List<SessionsItem> sessionsItems;
    private Context context;

    public SessionsAdapter(List<Request> requests, OnSessionClickedListener onSessionClickedListener, Context context) {
        this.requests = requests;
        this.onSessionClickedListener = onSessionClickedListener;
        this.context = context;
        createSessionItemList(requests);
    }

    private void createSessionItemList(List<Request> requests) {
        // Headers come only from comparing each visible request with the next one, so this sort
        // decides which requests share a header. Without it, statuses A, B, A would give three
        // headers.
        organizeRequests();

        sessionsItems = new ArrayList<>();
        sessionsItems.clear();

        // Status type 7 marks a cancelled session, which is left out of the list
        int firstVisible = nextVisibleIndex(requests, 0);
        // When the list is empty or every request is type 7, no header is added and the item list
        // stays empty.
        if (firstVisible >= 0) {
            // Opens the list with the first visible request's status title. Later headers are
            // added inside the loop.
            sessionsItems.add(createHeaderItem(requests.get(firstVisible).getStatusTitle()));
        }

        for (int i = 0; i < requests.size(); i++) {
            final Request request = requests.get(i);

            if (request.getStatusType() != 7) {
                sessionsItems.add(new SessionsItem() {
                    @Override
                    public boolean isRequest() {
                        return !isHeader();
                    }

                    @Override
                    public Request getRequest() {
                        return request;
                    }

                    @Override
                    public String getHeader() {
                        return null;
                    }

                    @Override
                    public boolean isHeader() {
                        return false;
                    }
                });

                // A header follows a row when the next request that is not type 7 has a different
                // status. For example, statuses A, A, B give: header A, row, row, header B, row.
                int next = nextVisibleIndex(requests, i + 1);
                if (next >= 0 && !request.isSameStatus(requests.get(next), true)) {
                    sessionsItems.add(createHeaderItem(requests.get(next).getStatusTitle()));
                }
            }
        }

    }

    /**
     * Returns the first index at or after from whose request is not type 7, or -1 when there is
     * none; a from equal to the size gives -1.
     */
    private int nextVisibleIndex(List<Request> requests, int from) {
        for (int j = from; j < requests.size(); j++) {
            if (requests.get(j).getStatusType() != 7) {
                return j;
            }
        }
        return -1;
    }

    private SessionsItem createHeaderItem(final String header) {
        return new SessionsItem() {
            @Override
            public boolean isRequest() {
                return !isHeader();
            }

            @Override
            public String getHeader() {
                return header;
            }

            @Override
            public Request getRequest() {
                return null;
            }

            @Override
            public boolean isHeader() {
                return true;
            }
        };
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ROW_TYPE) {
            return new ViewHolder(SessionRowBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        }
        else {
            return new ViewHolder(SessionHeaderBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final SessionsItem item = sessionsItems.get(position);

        if (item.isRequest()) {

            final Request request = item.getRequest();
            ViewHolder sessionHolder = (ViewHolder) holder;
            int color = request.getStatusColor(holder.itemView.getResources());
            // Mutating a fresh copy keeps this color filter on this row only, because drawables
            // loaded from one resource share state.
            Drawable shape = holder.itemView.getResources().getDrawable(R.drawable.ic_circle).getConstantState().newDrawable().mutate();
            shape.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            sessionHolder.statusIndicator.setBackgroundDrawable(shape);
            sessionHolder.jobPosition.setText(request.getJobPosition());
            sessionHolder.date.setText(request.getRequestDateString());


            sessionHolder.time.setText(request.getRequestTime());

            // Each line is hidden when the configuration turns it off.
            if (!ConfigInfo.shouldShowTime()) {
                sessionHolder.time.setVisibility(View.GONE);
            }
            if (!ConfigInfo.shouldShowDate()) {
                sessionHolder.date.setVisibility(View.GONE);
            }

            // A when type of 2 shows the now icon; every other value shows the scheduled icon.
            if (request.getWhenType() == 2) {
                sessionHolder.statusIndicator.setImageResource(R.drawable.ic_now);
            } else {
                sessionHolder.statusIndicator.setImageResource(R.drawable.ic_scheduled);
            }

            // Every branch sets the visibility explicitly, so a recycled row does not keep the
            // state of the request it showed before. The icon is visible only for a requester
            // viewing a status type 5 request that is not yet requester complete.
            if(UserAuth.isRequester(DataManager.getContext())){
                if(request.getStatusType()==5) {
                    if(!request.isRequesterComplete()) {
                        sessionHolder.ivNotReviewed.setVisibility(View.VISIBLE);
                    } else {
                        sessionHolder.ivNotReviewed.setVisibility(View.INVISIBLE);
                    }
                } else {
                    sessionHolder.ivNotReviewed.setVisibility(View.INVISIBLE);
                }
            } else {
                // Anything but a requester you shouldn't get the Not Reviewed icon
                sessionHolder.ivNotReviewed.setVisibility(View.INVISIBLE);
            }

            // For user types 3 and 5 this replaces the text set above: the first name, five
            // spaces, then the position; with no first name, only the position is shown.
            if (UserAuth.getUserType(DataManager.getContext()) == 3 ||
                    UserAuth.getUserType(DataManager.getContext()) == 5) {
                // Prefix the job position with the service provider's first name when there is one
                String firstName = "";

                if (request.getServiceProviderFirstName() != null && !request.getServiceProviderFirstName().isEmpty()) {
                    firstName = firstName + request.getServiceProviderFirstName();
                    firstName = firstName + "     ";
                }

                firstName = firstName + request.getJobPosition();

                sessionHolder.jobPosition.setText(firstName);
            }

            sessionHolder.itemView.setClickable(true);
            sessionHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener receives the request captured when this row was bound.
                    onSessionClickedListener.onSessionClicked(request);
                }
            });
        } else {
            ((TextView) holder.itemView).setText(item.getHeader());
        }
    }

    /**
     * Replaces the source list and rebuilds the items, which re-sorts the list for requesters
     * before the view is refreshed.
     */
    public void updateSessions(List<Request> requests) {
        this.requests = requests;
        createSessionItemList(requests);
        notifyDataSetChanged();
    }

    /**
     * Marks the first request with this id as type 7 and rebuilds, so its row disappears; an
     * unknown id leaves every status unchanged. Neighbouring groups can merge: with unsorted
     * statuses A, B, A and the lone B cancelled, the list becomes header A, row, row.
     */
    public void cancelSession(int requestId) {
        for (int i = 0; i < requests.size(); i++) {
            if (requests.get(i).getRequestId() == requestId) {
                requests.get((i)).setStatusType(7);
                break;
            }
        }

        createSessionItemList(requests);
        notifyDataSetChanged();
    }

    public interface OnSessionClickedListener {
        void onSessionClicked(Request request);
    }

    private int getNextRequestValue(int i) {
        return i;
    }

    private void organizeRequests()
    {
        // Only requesters get the RequestComparator ordering; other users keep the order in which
        // the list arrived.
        if(UserAuth.isRequester(context)) {
            Collections.sort(requests, new RequestComparator());
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Rows and headers are told apart by isRequest, which each item derives from isHeader.
        return sessionsItems.get(position).isRequest() ? ROW_TYPE : HEADER_TYPE;
    }

    @Override
    public int getItemCount() {
        return sessionsItems.size();
    }

    /**
     * One holder class serves both layouts. The header constructor leaves every field null, so
     * onBindViewHolder uses them only for request rows and treats a header's root view as a
     * TextView.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView jobPosition;
        TextView date;
        TextView time;
        ImageView statusIndicator;
        ImageView ivNotReviewed;

        public ViewHolder(SessionRowBinding binding) {
            super(binding.getRoot());

            jobPosition = binding.sessionLanguage;
            date = binding.sessionDate;
            time = binding.sessionTime;
            statusIndicator = binding.sessionStatusIcon;
            ivNotReviewed = binding.ivNotReviewed;
        }

        public ViewHolder(SessionHeaderBinding binding) {
            super(binding.getRoot());

            jobPosition = null;
            date = null;
            time = null;
            statusIndicator = null;
            ivNotReviewed = null;
        }
    }

    /**
     * One entry in the displayed list: either a request row or a header title, with the other
     * getter returning null.
     */
    private interface SessionsItem {
        boolean isRequest();

        String getHeader();

        Request getRequest();

        boolean isHeader();
    }
}
