/*
 * Lists countries with their flag, English name and phone code, lets the user narrow the list by
 * name, and reports taps through OnItemClickListener. Two lists are kept: countries, the full set
 * given through setData, and filteredCountries, which the rows actually show. Nothing appears
 * until filteredCountries is set, either directly through setFilteredCountries or by the Filter
 * from getFilter, whose publishResults replaces it and refreshes the list. setData does not
 * refresh the view, so call it before filtering.
 */
package com.zenlara.mentor.ui.adapter.smsAdaoter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlara.mentor.business.R;
import com.zenlara.mentor.network.model.smsModel.CountryModel;
import com.zenlara.mentor.util.MentorValues;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

// Adapter Class
public class SmsCountrySelectionAdapter
        extends RecyclerView.Adapter<SmsCountrySelectionAdapter.SmsCountrySelectionViewHolder>
        implements Filterable {

    private final Logger logger = Logger.getLogger(SmsCountrySelectionAdapter.class.getSimpleName());
    /**
     * Starts empty, so filtering before setData gives an empty result rather than failing.
     */
    private List<CountryModel> countries = new ArrayList<>();
    /**
     * Null until set; getItemCount treats null as zero rows, so onBindViewHolder is not reached
     * before it exists.
     */
    private List<CountryModel> filteredCountries;
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(CountryModel country);
    }
    public void setData(List<CountryModel> countries){
        this.countries = countries;
    }
    public SmsCountrySelectionAdapter(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setFilteredCountries(List<CountryModel> filteredCountries) {
        this.filteredCountries = filteredCountries;
        notifyDataSetChanged();
    }

    // ViewHolder Class
    class SmsCountrySelectionViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout smsItem;
        ImageView flagImg;
        TextView countryName, countryCode;

        public SmsCountrySelectionViewHolder(View itemView) {
            super(itemView);
            smsItem = itemView.findViewById(R.id.sms_item);
            flagImg =  itemView.findViewById(R.id.flag_img);
            countryName = itemView.findViewById(R.id.country_name);
            countryCode = itemView.findViewById(R.id.country_code);
        }

        public void bind(CountryModel country) {
            // The flag is resolved from the country's name key, not from its English display name.
            int flagId = MentorValues.INSTANCE.getCountryFlagId(country.getCountryNameKey());
            flagImg.setImageResource(flagId);
            countryName.setText(country.getEnglishName());
            countryCode.setText(country.getPhoneCode());

            // The listener is set again on each bind, so a recycled row reports the country it
            // currently shows.
            smsItem.setOnClickListener(v -> {
                listener.onItemClick(country);
            });

        }
    }

    @NonNull
    @Override
    public SmsCountrySelectionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_country, parent, false);
        return new SmsCountrySelectionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SmsCountrySelectionViewHolder holder, int position) {
        CountryModel country = filteredCountries.get(position);
        holder.bind(country);
    }

    @Override
    public int getItemCount() {
            if(filteredCountries != null){
                return filteredCountries.size();
            } else return 0;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Matching is a case-insensitive substring test on the English name, e.g. "uni"
                // matches "United Kingdom". A blank or whitespace-only query returns the full list
                // itself, not a copy.
                String key = constraint.toString();
                List<CountryModel> result;

                if (key.trim().isEmpty()) {
                    result = countries;
                } else {
                    List<CountryModel> tempFiltered = new ArrayList<>();

                    for (CountryModel country : countries) {
                        if (country.getEnglishName().toLowerCase()
                                .contains(key.toLowerCase())) {
                            tempFiltered.add(country);
                        }
                    }

                    result = tempFiltered;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                try {
                    // The cast succeeds for the filtered ArrayList, and for the full list only
                    // when countries is itself an ArrayList. If the cast throws, the full list is
                    // shown instead.
                    filteredCountries = (ArrayList<CountryModel>) filterResults.values;
                }catch (Exception e){
                    logger.error("Failed to filtered:" +e.getLocalizedMessage());
                    filteredCountries = countries;
                }
                notifyDataSetChanged();
            }
        };
    }
}
