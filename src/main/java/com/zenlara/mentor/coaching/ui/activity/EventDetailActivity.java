/*
 * Lists the active events of one category for one driver. The type and eid extras select an entry
 * in the SessionManager driver summary event map, and each data item of the first event model
 * whose type matches is inflated as a row into event_container. The header title and icon also
 * follow the type; an unknown type is only logged. When either extra is missing, finish is called
 * but onCreate keeps running with empty strings, so no rows are shown.
 */
package com.zenlara.mentor.coaching.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.zenlara.mentor.business.R;
import com.zenlara.mentor.coaching.model.driverIndexModel.CoachingSessionDriverIndexActiveEventDataItemModel;
import com.zenlara.mentor.coaching.model.driverIndexModel.CoachingSessionDriverIndexActiveEventModel;
import com.zenlara.mentor.coaching.model.driverIndexModel.CoachingSessionDriverIndexEventRootModel;
import com.zenlara.mentor.copilotandroid.databinding.ItemEventDetailBinding;
import com.zenlara.mentor.network.SessionManager;
import com.zenlara.mentor.ui.activity.EdBaseActivity;

import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class EventDetailActivity extends EdBaseActivity {

    /**
     * These values are matched exactly in the header switch and ignoring case against each model's
     * event type.
     */
    public static final String ROAD_RISK = "vrm";
    public static final String INCIDENT = "incident";
    public static final String LICENSE = "license";
    public static final String COLLISION = "collision";

    private static final Logger logger = Logger.getLogger("EventDetailActivity");
    /**
     * Empty defaults keep the map lookup and the switch from receiving null when the extras are
     * absent.
     */
    private String type = "";
    private String eid = "";
    private LinearLayout eventContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_detail);

        if(getIntent() != null && getIntent().hasExtra("type") && getIntent().hasExtra("eid") ) {
            type = getIntent().getStringExtra("type");
            eid = getIntent().getStringExtra("eid");
        }else{
            logger.error("EventDetailActivity: type or eid can not be null");
            // finish does not return from onCreate, so the view setup below still runs.
            finish();
        }

        eventContainer = findViewById(R.id.event_container);

        Map<String, CoachingSessionDriverIndexEventRootModel> eventMap = SessionManager.Companion.getInstance().getDriverSummaryEventMap();
        // Rows are drawn only when the map, the entry for this eid and its event list are all
        // present; otherwise the container stays empty.
        if(eventMap != null && eventMap.get(eid) != null && eventMap.get(eid).getDriverIndexActiveEventModels() != null){
            displayEventList(eventMap.get(eid).getDriverIndexActiveEventModels());
        }else{
            logger.info("There is no driver index activity summary");
        }

        FrameLayout closeFram = findViewById(R.id.close_icon);
        // The close icon is the screen's own way out and simply finishes the activity.
        closeFram.setOnClickListener(v -> finish());

        TextView categoryTitle = findViewById(R.id.category);
        ImageView categoryImage = findViewById(R.id.event_image);

        switch (type){
            case ROAD_RISK:
                categoryTitle.setText(getResources().getString(R.string.road_risk));
                categoryImage.setImageResource(R.drawable.road_risk_default);
                break;

            case INCIDENT:
                categoryTitle.setText(getResources().getString(R.string.incidents));
                categoryImage.setImageResource(R.drawable.incident_default);
                break;

            case LICENSE:
                categoryTitle.setText(getResources().getString(R.string.license_violations_one_line));
                categoryImage.setImageResource(R.drawable.license_default);
                break;

            case COLLISION:
                categoryTitle.setText(getResources().getString(R.string.collisions));
                categoryImage.setImageResource(R.drawable.collision_default);
                break;

            default:
                logger.warn("Unsupported category type!!," + type);
                break;
        }
    }

    /**
     * Only the first model whose type matches and whose nested data list is non-null is used. The
     * container is cleared just before its rows are added, and the early return ignores later
     * models of the same type.
     */
    private void displayEventList(List<CoachingSessionDriverIndexActiveEventModel> models){
        for(CoachingSessionDriverIndexActiveEventModel model : models){
            if(model.getEventType().equalsIgnoreCase(type) && model.getData() != null &&
                    model.getData().getData() != null){
                LayoutInflater inflater = LayoutInflater.from(eventContainer.getContext());
                eventContainer.removeAllViews();

                for(CoachingSessionDriverIndexActiveEventDataItemModel eventDataItemModel : model.getData().getData()){
                    // Inflated with attachToRoot false so that layout params come from the
                    // container; addView then attaches the row explicitly.
                    ItemEventDetailBinding binding = DataBindingUtil.inflate(inflater, R.layout.item_event_detail, eventContainer, false);

                    binding.eventDate.setText(eventDataItemModel.getDate());
                    binding.eventHeader.setText(eventDataItemModel.getEventCode());
                    binding.eventDescription.setText(eventDataItemModel.getDescription());
                    binding.eventValue.setText(eventDataItemModel.getValue());

                    eventContainer.addView(binding.getRoot());
                }

                return;
            }
        }
    }
}
