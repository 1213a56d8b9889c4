/*
 * Maps this module's layout resources to the binding classes that wrap them, so an inflated,
 * tagged view can be turned into a typed binding object. A layout resource id is first translated
 * through INTERNAL_LAYOUT_ID_LOOKUP into an internal number from 1 to 83. That number picks a
 * switch case in one of two dispatch methods, split into blocks of 50. Each case checks the view's
 * tag against the one expected "layout/<name>_0" string before constructing the binding, and
 * throws when the tag differs. The reverse direction, from tag string back to resource id, goes
 * through InnerLayoutIdLookup, and InnerBrLookup turns binding-variable ids into names. The
 * constants, the internal lookup, the switch cases and the tag map must all list the same layouts
 * under matching numbers and strings, or lookups will not round-trip.
 */
package com.zenlara.mentor.copilotandroid;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zenlara.mentor.copilotandroid.databinding.ActivityBadgeEarnedBindingImpl;
import com.zenlara.mentor.copilotandroid.databinding.ActivityCoachingSessionBindingImpl;
import com.zenlara.mentor.copilotandroid.databinding.ActivityCoachingSessionDetailBindingImpl;
import com.zenlara.mentor.copilotandroid.databinding.ActivityCreateJoinCircleBindingImpl;
import com.zenlara.mentor.copilotandroid.databinding.ActivityDefenderCircleUserInfoBindingImpl;
import com.zenlara.mentor.copilotandroid.databinding.ActivityDefenderFicoProgressBindingImpl;
import com.zenlara.mentor.copilotandroid.databinding.ActivityDefenderMainBindingImpl;
import com.zenlara.mentor.copilotandroid.databinding.ActivityDefenderProfileBindingImpl;
import com.zenlara.mentor.copilotandroid.databinding.ActivityDefenderQuickTourBindingImpl;
import com.zenlara.mentor.copilotandroid.databinding.ActivityDefenderSosQuickTourBindingImpl;
import com.zenlara.mentor.copilotandroid.databinding.ActivityDocumentsViewBindingImpl;
import com.zenlara.mentor.copilotandroid.databinding.ActivityDynamicCourseBindingImpl;
import com.zenlara.mentor.copilotandroid.databinding.ActivityLocationTrackingDisclosureBindingImpl;
import com.zenlara.mentor.copilotandroid.databinding.ActivityMentorMailBindingImpl;
import com.zenlara.mentor.copilotandroid.databinding.ActivityMileageBreakdownBindingImpl;
import com.zenlara.mentor.copilotandroid.databinding.ActivityMoreBindingImpl;
import com.zenlara.mentor.copilotandroid.databinding.ActivityNotifcationDetailViewBindingImpl;
import com.zenlara.mentor.copilotandroid.databinding.ActivityNotificationSettingBindingImpl;
import com.zenlara.mentor.copilotandroid.databinding.ActivityPlaylistFeedbackBindingImpl;
import com.zenlara.mentor.copilotandroid.databinding.ActivityReactiveAdaptiveNotificationBindingImpl;
import com.zenlara.mentor.copilotandroid.databinding.ActivityRedeemPointBindingImpl;
import com.zenlara.mentor.copilotandroid.databinding.ActivityResourceCenterBindingImpl;
import com.zenlara.mentor.copilotandroid.databinding.ActivityRewardCountryListBindingImpl;
import com.zenlara.mentor.copilotandroid.databinding.ActivityRewardPointsHistoryBindingImpl;
import com.zenlara.mentor.copilotandroid.databinding.ActivityRewardRedeemPointBindingImpl;
import com.zenlara.mentor.copilotandroid.databinding.ActivityRewardsHelpBindingImpl;
import com.zenlara.mentor.copilotandroid.databinding.ActivityVideoBindingImpl;
import com.zenlara.mentor.copilotandroid.databinding.AddMemberCircleDialogLayoutBindingImpl;
import com.zenlara.mentor.copilotandroid.databinding.CircleCreateUrgeDialogLayoutBindingImpl;
import com.zenlara.mentor.copilotandroid.databinding.CircleItemLayoutBindingImpl;
import com.zenlara.mentor.copilotandroid.databinding.CircleProfileFragmentBindingImpl;
import com.zenlara.mentor.copilotandroid.databinding.CircleUserBadgeLayoutBindingImpl;
import com.zenlara.mentor.copilotandroid.databinding.CirclesDialogLayoutBindingImpl;
import com.zenlara.mentor.copilotandroid.databinding.CoachingSessionElementCheckBoxItemBindingImpl;
import com.zenlara.mentor.copilotandroid.databinding.CoachingSessionElementDatePickerItemBindingImpl;
import com.zenlara.mentor.copilotandroid.databinding.CoachingSessionElementEmptyItemBindingImpl;
import com.zenlara.mentor.copilotandroid.databinding.CoachingSessionElementFormNameItemBindingImpl;
import com.zenlara.mentor.copilotandroid.databinding.CoachingSessionElementHeaderItemBindingImpl;
import com.zenlara.mentor.copilotandroid.databinding.CoachingSessionElementHtmlItemBindingImpl;
import com.zenlara.mentor.copilotandroid.databinding.CoachingSessionElementLabelItemBindingImpl;
import com.zenlara.mentor.copilotandroid.databinding.CoachingSessionElementPageNameItemBindingImpl;
import com.zenlara.mentor.copilotandroid.databinding.CoachingSessionElementRadioButtonItemBindingImpl;
import com.zenlara.mentor.copilotandroid.databinding.CoachingSessionElementSaveAndCompleteButtonItemBindingImpl;
import com.zenlara.mentor.copilotandroid.databinding.CoachingSessionElementSelectItemBindingImpl;
import com.zenlara.mentor.copilotandroid.databinding.CoachingSessionElementStatusBarItemBindingImpl;
import com.zenlara.mentor.copilotandroid.databinding.CoachingSessionElementTextAreaItemBindingImpl;
import com.zenlara.mentor.copilotandroid.databinding.CoachingSessionElementTextBoxItemBindingImpl;
import com.zenlara.mentor.copilotandroid.databinding.CoachingSessionElementVideoItemBindingImpl;
import com.zenlara.mentor.copilotandroid.databinding.CoachingSessionOutstandingItemBindingImpl;
import com.zenlara.mentor.copilotandroid.databinding.DefenderCircleLeadBoardItemLayoutBindingImpl;
import com.zenlara.mentor.copilotandroid.databinding.DefenderPlayListItemLayoutBindingImpl;
import com.zenlara.mentor.copilotandroid.databinding.DefenderQuicktourPageItemLayoutBindingImpl;
import com.zenlara.mentor.copilotandroid.databinding.DefenderQuicktourWhatIsDefenderBindingImpl;
import com.zenlara.mentor.copilotandroid.databinding.EarnedBadgeItemLayoutBindingImpl;
import com.zenlara.mentor.copilotandroid.databinding.EditCircleDialogLayoutBindingImpl;
import com.zenlara.mentor.copilotandroid.databinding.ElementCheckboxItemBindingImpl;
import com.zenlara.mentor.copilotandroid.databinding.ElementHtmlItemBindingImpl;
import com.zenlara.mentor.copilotandroid.databinding.ElementMultiCheckboxBindingImpl;
import com.zenlara.mentor.copilotandroid.databinding.FragmentCircleBindingImpl;
import com.zenlara.mentor.copilotandroid.databinding.FragmentCircleUserBadgeBindingImpl;
import com.zenlara.mentor.copilotandroid.databinding.FragmentCoachingMainNoRequiredCoachingListBindingImpl;
import com.zenlara.mentor.copilotandroid.databinding.FragmentCoachingMainRequiredCoachingListBindingImpl;
import com.zenlara.mentor.copilotandroid.databinding.FragmentCoachingSessionDetailChartBindingImpl;
import com.zenlara.mentor.copilotandroid.databinding.FragmentCoachingSessionDetailListBindingImpl;
import com.zenlara.mentor.copilotandroid.databinding.FragmentDefenderCircleLeadboardBindingImpl;
import com.zenlara.mentor.copilotandroid.databinding.FragmentDefenderCircleUserProfileBindingImpl;
import com.zenlara.mentor.copilotandroid.databinding.FragmentDefenderDashboardBindingImpl;
import com.zenlara.mentor.copilotandroid.databinding.FragmentPredefinedCircleUserProfileBindingImpl;
import com.zenlara.mentor.copilotandroid.databinding.FragmentRewardCountryListBindingImpl;
import com.zenlara.mentor.copilotandroid.databinding.FragmentRewardPointsBindingImpl;
import com.zenlara.mentor.copilotandroid.databinding.ItemCircleUserBadgeBindingImpl;
import com.zenlara.mentor.copilotandroid.databinding.ItemEventDetailBindingImpl;
import com.zenlara.mentor.copilotandroid.databinding.ItemMileageBreakdownBindingImpl;
import com.zenlara.mentor.copilotandroid.databinding.JoinCircleDialogLayoutBindingImpl;
import com.zenlara.mentor.copilotandroid.databinding.LeaveCircleDialogLayoutBindingImpl;
import com.zenlara.mentor.copilotandroid.databinding.MentorMailItemLayoutBindingImpl;
import com.zenlara.mentor.copilotandroid.databinding.NewCircleDialogLayoutBindingImpl;
import com.zenlara.mentor.copilotandroid.databinding.OnlyNameItemViewBindingImpl;
import com.zenlara.mentor.copilotandroid.databinding.PointHistoryItemLayoutBindingImpl;
import com.zenlara.mentor.copilotandroid.databinding.RedemptionItemLayoutBindingImpl;
import com.zenlara.mentor.copilotandroid.databinding.RewardItemLayoutBindingImpl;
import com.zenlara.mentor.copilotandroid.databinding.SetupUserAccountActivityBindingImpl;
import com.zenlara.mentor.copilotandroid.databinding.VideoItemBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The mapper keeps no instance state: every answer comes from the static tables and switch
 * statements below, so any number of instances behave identically. It extends the library's
 * DataBinderMapper, overriding the layout-to-binding lookup in two forms, the tag-to-layout
 * lookup, the variable-name lookup and the dependency list.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Internal ids start at 1, not 0, because SparseIntArray.get returns 0 for an absent key, and
   * getDataBinder treats any value that is not above 0 as a layout this table does not know. The
   * numbering follows the alphabetical order of the layout names and runs without gaps up to 83.
   */
  private static final int LAYOUT_ACTIVITYBADGEEARNED = 1;

  /**
   * Like every LAYOUT_ constant, this value is used only inside this class: once as the value
   * stored for its R.layout id in the static block, and once as a case label in a dispatch method.
   */
  private static final int LAYOUT_ACTIVITYCOACHINGSESSION = 2;

  private static final int LAYOUT_ACTIVITYCOACHINGSESSIONDETAIL = 3;

  private static final int LAYOUT_ACTIVITYCREATEJOINCIRCLE = 4;

  private static final int LAYOUT_ACTIVITYDEFENDERCIRCLEUSERINFO = 5;

  private static final int LAYOUT_ACTIVITYDEFENDERFICOPROGRESS = 6;

  private static final int LAYOUT_ACTIVITYDEFENDERMAIN = 7;

  private static final int LAYOUT_ACTIVITYDEFENDERPROFILE = 8;

  private static final int LAYOUT_ACTIVITYDEFENDERQUICKTOUR = 9;

  private static final int LAYOUT_ACTIVITYDEFENDERSOSQUICKTOUR = 10;

  private static final int LAYOUT_ACTIVITYDOCUMENTSVIEW = 11;

  private static final int LAYOUT_ACTIVITYDYNAMICCOURSE = 12;

  private static final int LAYOUT_ACTIVITYLOCATIONTRACKINGDISCLOSURE = 13;

  private static final int LAYOUT_ACTIVITYMENTORMAIL = 14;

  private static final int LAYOUT_ACTIVITYMILEAGEBREAKDOWN = 15;

  private static final int LAYOUT_ACTIVITYMORE = 16;

  /**
   * The name, the layout resource, the tag string and the binding class all spell this layout the
   * same way, and the tag comparison is exact, so they must stay identical letter for letter.
   */
  private static final int LAYOUT_ACTIVITYNOTIFCATIONDETAILVIEW = 17;

  private static final int LAYOUT_ACTIVITYNOTIFICATIONSETTING = 18;

  private static final int LAYOUT_ACTIVITYPLAYLISTFEEDBACK = 19;

  private static final int LAYOUT_ACTIVITYREACTIVEADAPTIVENOTIFICATION = 20;

  private static final int LAYOUT_ACTIVITYREDEEMPOINT = 21;

  private static final int LAYOUT_ACTIVITYRESOURCECENTER = 22;

  private static final int LAYOUT_ACTIVITYREWARDCOUNTRYLIST = 23;

  private static final int LAYOUT_ACTIVITYREWARDPOINTSHISTORY = 24;

  private static final int LAYOUT_ACTIVITYREWARDREDEEMPOINT = 25;

  private static final int LAYOUT_ACTIVITYREWARDSHELP = 26;

  private static final int LAYOUT_ACTIVITYVIDEO = 27;

  private static final int LAYOUT_ADDMEMBERCIRCLEDIALOGLAYOUT = 28;

  private static final int LAYOUT_CIRCLECREATEURGEDIALOGLAYOUT = 29;

  private static final int LAYOUT_CIRCLEITEMLAYOUT = 30;

  private static final int LAYOUT_CIRCLEPROFILEFRAGMENT = 31;

  private static final int LAYOUT_CIRCLEUSERBADGELAYOUT = 32;

  private static final int LAYOUT_CIRCLESDIALOGLAYOUT = 33;

  private static final int LAYOUT_COACHINGSESSIONELEMENTCHECKBOXITEM = 34;

  private static final int LAYOUT_COACHINGSESSIONELEMENTDATEPICKERITEM = 35;

  private static final int LAYOUT_COACHINGSESSIONELEMENTEMPTYITEM = 36;

  private static final int LAYOUT_COACHINGSESSIONELEMENTFORMNAMEITEM = 37;

  private static final int LAYOUT_COACHINGSESSIONELEMENTHEADERITEM = 38;

  private static final int LAYOUT_COACHINGSESSIONELEMENTHTMLITEM = 39;

  private static final int LAYOUT_COACHINGSESSIONELEMENTLABELITEM = 40;

  private static final int LAYOUT_COACHINGSESSIONELEMENTPAGENAMEITEM = 41;

  private static final int LAYOUT_COACHINGSESSIONELEMENTRADIOBUTTONITEM = 42;

  private static final int LAYOUT_COACHINGSESSIONELEMENTSAVEANDCOMPLETEBUTTONITEM = 43;

  private static final int LAYOUT_COACHINGSESSIONELEMENTSELECTITEM = 44;

  private static final int LAYOUT_COACHINGSESSIONELEMENTSTATUSBARITEM = 45;

  private static final int LAYOUT_COACHINGSESSIONELEMENTTEXTAREAITEM = 46;

  private static final int LAYOUT_COACHINGSESSIONELEMENTTEXTBOXITEM = 47;

  private static final int LAYOUT_COACHINGSESSIONELEMENTVIDEOITEM = 48;

  private static final int LAYOUT_COACHINGSESSIONOUTSTANDINGITEM = 49;

  /**
   * (50 - 1) / 50 = 0, so this is the highest id that getDataBinder routes to
   * internalGetViewDataBinding0, and its case must stay in that method.
   */
  private static final int LAYOUT_DEFENDERCIRCLELEADBOARDITEMLAYOUT = 50;

  /**
   * (51 - 1) / 50 = 1, so from this id on, dispatch goes to internalGetViewDataBinding1.
   * Renumbering that moves a constant across the 50/51 boundary also means moving its case to the
   * other method, or the lookup ends in that method's return null.
   */
  private static final int LAYOUT_DEFENDERPLAYLISTITEMLAYOUT = 51;

  private static final int LAYOUT_DEFENDERQUICKTOURPAGEITEMLAYOUT = 52;

  private static final int LAYOUT_DEFENDERQUICKTOURWHATISDEFENDER = 53;

  private static final int LAYOUT_EARNEDBADGEITEMLAYOUT = 54;

  private static final int LAYOUT_EDITCIRCLEDIALOGLAYOUT = 55;

  private static final int LAYOUT_ELEMENTCHECKBOXITEM = 56;

  private static final int LAYOUT_ELEMENTHTMLITEM = 57;

  private static final int LAYOUT_ELEMENTMULTICHECKBOX = 58;

  private static final int LAYOUT_FRAGMENTCIRCLE = 59;

  private static final int LAYOUT_FRAGMENTCIRCLEUSERBADGE = 60;

  private static final int LAYOUT_FRAGMENTCOACHINGMAINNOREQUIREDCOACHINGLIST = 61;

  private static final int LAYOUT_FRAGMENTCOACHINGMAINREQUIREDCOACHINGLIST = 62;

  private static final int LAYOUT_FRAGMENTCOACHINGSESSIONDETAILCHART = 63;

  private static final int LAYOUT_FRAGMENTCOACHINGSESSIONDETAILLIST = 64;

  private static final int LAYOUT_FRAGMENTDEFENDERCIRCLELEADBOARD = 65;

  private static final int LAYOUT_FRAGMENTDEFENDERCIRCLEUSERPROFILE = 66;

  private static final int LAYOUT_FRAGMENTDEFENDERDASHBOARD = 67;

  private static final int LAYOUT_FRAGMENTPREDEFINEDCIRCLEUSERPROFILE = 68;

  private static final int LAYOUT_FRAGMENTREWARDCOUNTRYLIST = 69;

  private static final int LAYOUT_FRAGMENTREWARDPOINTS = 70;

  private static final int LAYOUT_ITEMCIRCLEUSERBADGE = 71;

  private static final int LAYOUT_ITEMEVENTDETAIL = 72;

  private static final int LAYOUT_ITEMMILEAGEBREAKDOWN = 73;

  private static final int LAYOUT_JOINCIRCLEDIALOGLAYOUT = 74;

  private static final int LAYOUT_LEAVECIRCLEDIALOGLAYOUT = 75;

  private static final int LAYOUT_MENTORMAILITEMLAYOUT = 76;

  private static final int LAYOUT_NEWCIRCLEDIALOGLAYOUT = 77;

  private static final int LAYOUT_ONLYNAMEITEMVIEW = 78;

  private static final int LAYOUT_POINTHISTORYITEMLAYOUT = 79;

  private static final int LAYOUT_REDEMPTIONITEMLAYOUT = 80;

  private static final int LAYOUT_REWARDITEMLAYOUT = 81;

  private static final int LAYOUT_SETUPUSERACCOUNTACTIVITY = 82;

  /**
   * This is the highest internal id, and 83 is also the initial capacity given to
   * INTERNAL_LAYOUT_ID_LOOKUP and InnerLayoutIdLookup.sKeys. (83 - 1) / 50 = 1, so the second
   * dispatch method covers ids 51 to 83. An id of 101 or more would compute index 2, which the
   * switch in getDataBinder has no case for, so that call would return null.
   */
  private static final int LAYOUT_VIDEOITEM = 83;

  /**
   * Translates the R.layout resource ids, which are large integers unrelated to this numbering,
   * into the dense range 1 to 83 that the dispatch switches use. SparseIntArray keeps int keys
   * without boxing. Its get(key) returns 0 for keys that were never put, and that is how
   * getDataBinder recognizes layouts this mapper does not handle.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(83);

  static {
    // The table is filled once, during class initialization, before any method of this class can
    // read it. Each of the 83 layouts is put exactly once, so no internal id overwrites another,
    // and the count matches the initial capacity, so the array never has to grow while it is
    // filled.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_badge_earned, LAYOUT_ACTIVITYBADGEEARNED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_coaching_session, LAYOUT_ACTIVITYCOACHINGSESSION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_coaching_session_detail, LAYOUT_ACTIVITYCOACHINGSESSIONDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_create_join_circle, LAYOUT_ACTIVITYCREATEJOINCIRCLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_defender_circle_user_info, LAYOUT_ACTIVITYDEFENDERCIRCLEUSERINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_defender_fico_progress, LAYOUT_ACTIVITYDEFENDERFICOPROGRESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_defender_main, LAYOUT_ACTIVITYDEFENDERMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_defender_profile, LAYOUT_ACTIVITYDEFENDERPROFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_defender_quick_tour, LAYOUT_ACTIVITYDEFENDERQUICKTOUR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_defender_sos_quick_tour, LAYOUT_ACTIVITYDEFENDERSOSQUICKTOUR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_documents_view, LAYOUT_ACTIVITYDOCUMENTSVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_dynamic_course, LAYOUT_ACTIVITYDYNAMICCOURSE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_location_tracking_disclosure, LAYOUT_ACTIVITYLOCATIONTRACKINGDISCLOSURE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_mentor_mail, LAYOUT_ACTIVITYMENTORMAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_mileage_breakdown, LAYOUT_ACTIVITYMILEAGEBREAKDOWN);
    // Example: getDataBinder with R.layout.activity_more reads 16 here, (16 - 1) / 50 = 0, and
    // internalGetViewDataBinding0 then requires the tag "layout/activity_more_0".
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_more, LAYOUT_ACTIVITYMORE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_notifcation_detail_view, LAYOUT_ACTIVITYNOTIFCATIONDETAILVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_notification_setting, LAYOUT_ACTIVITYNOTIFICATIONSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_playlist_feedback, LAYOUT_ACTIVITYPLAYLISTFEEDBACK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_reactive_adaptive_notification, LAYOUT_ACTIVITYREACTIVEADAPTIVENOTIFICATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_redeem_point, LAYOUT_ACTIVITYREDEEMPOINT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_resource_center, LAYOUT_ACTIVITYRESOURCECENTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_reward_country_list, LAYOUT_ACTIVITYREWARDCOUNTRYLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_reward_points_history, LAYOUT_ACTIVITYREWARDPOINTSHISTORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_reward_redeem_point, LAYOUT_ACTIVITYREWARDREDEEMPOINT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_rewards_help, LAYOUT_ACTIVITYREWARDSHELP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_video, LAYOUT_ACTIVITYVIDEO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.add_member_circle_dialog_layout, LAYOUT_ADDMEMBERCIRCLEDIALOGLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.circle_create_urge_dialog_layout, LAYOUT_CIRCLECREATEURGEDIALOGLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.circle_item_layout, LAYOUT_CIRCLEITEMLAYOUT);
    // Layout names mix prefixes such as activity_, fragment_, item_ and plain names, and some end
    // in _fragment or _activity. The table only pairs each R.layout id with its internal id, so
    // the prefix has no effect on dispatch.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.circle_profile_fragment, LAYOUT_CIRCLEPROFILEFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.circle_user_badge_layout, LAYOUT_CIRCLEUSERBADGELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.circles_dialog_layout, LAYOUT_CIRCLESDIALOGLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.coaching_session_element_check_box_item, LAYOUT_COACHINGSESSIONELEMENTCHECKBOXITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.coaching_session_element_date_picker_item, LAYOUT_COACHINGSESSIONELEMENTDATEPICKERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.coaching_session_element_empty_item, LAYOUT_COACHINGSESSIONELEMENTEMPTYITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.coaching_session_element_form_name_item, LAYOUT_COACHINGSESSIONELEMENTFORMNAMEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.coaching_session_element_header_item, LAYOUT_COACHINGSESSIONELEMENTHEADERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.coaching_session_element_html_item, LAYOUT_COACHINGSESSIONELEMENTHTMLITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.coaching_session_element_label_item, LAYOUT_COACHINGSESSIONELEMENTLABELITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.coaching_session_element_page_name_item, LAYOUT_COACHINGSESSIONELEMENTPAGENAMEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.coaching_session_element_radio_button_item, LAYOUT_COACHINGSESSIONELEMENTRADIOBUTTONITEM);
    // R.layout.coaching_session_element_save_and_complete_button_item becomes 43, and (43 - 1) /
    // 50 = 0 sends it to the first dispatch method, where it meets the longest tag string in the
    // class.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.coaching_session_element_save_and_complete_button_item, LAYOUT_COACHINGSESSIONELEMENTSAVEANDCOMPLETEBUTTONITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.coaching_session_element_select_item, LAYOUT_COACHINGSESSIONELEMENTSELECTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.coaching_session_element_status_bar_item, LAYOUT_COACHINGSESSIONELEMENTSTATUSBARITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.coaching_session_element_text_area_item, LAYOUT_COACHINGSESSIONELEMENTTEXTAREAITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.coaching_session_element_text_box_item, LAYOUT_COACHINGSESSIONELEMENTTEXTBOXITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.coaching_session_element_video_item, LAYOUT_COACHINGSESSIONELEMENTVIDEOITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.coaching_session_outstanding_item, LAYOUT_COACHINGSESSIONOUTSTANDINGITEM);
    // This pair stores 50, the last id in the first block. The pair on the next line stores 51,
    // the first id of the second block.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.defender_circle_lead_board_item_layout, LAYOUT_DEFENDERCIRCLELEADBOARDITEMLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.defender_play_list_item_layout, LAYOUT_DEFENDERPLAYLISTITEMLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.defender_quicktour_page_item_layout, LAYOUT_DEFENDERQUICKTOURPAGEITEMLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.defender_quicktour_what_is_defender, LAYOUT_DEFENDERQUICKTOURWHATISDEFENDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.earned_badge_item_layout, LAYOUT_EARNEDBADGEITEMLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.edit_circle_dialog_layout, LAYOUT_EDITCIRCLEDIALOGLAYOUT);
    // This is a separate layout from coaching_session_element_check_box_item, which maps to 34.
    // Each has its own resource id, internal id, tag and binding class.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.element_checkbox_item, LAYOUT_ELEMENTCHECKBOXITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.element_html_item, LAYOUT_ELEMENTHTMLITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.element_multi_checkbox, LAYOUT_ELEMENTMULTICHECKBOX);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_circle, LAYOUT_FRAGMENTCIRCLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_circle_user_badge, LAYOUT_FRAGMENTCIRCLEUSERBADGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_coaching_main_no_required_coaching_list, LAYOUT_FRAGMENTCOACHINGMAINNOREQUIREDCOACHINGLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_coaching_main_required_coaching_list, LAYOUT_FRAGMENTCOACHINGMAINREQUIREDCOACHINGLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_coaching_session_detail_chart, LAYOUT_FRAGMENTCOACHINGSESSIONDETAILCHART);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_coaching_session_detail_list, LAYOUT_FRAGMENTCOACHINGSESSIONDETAILLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_defender_circle_leadboard, LAYOUT_FRAGMENTDEFENDERCIRCLELEADBOARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_defender_circle_user_profile, LAYOUT_FRAGMENTDEFENDERCIRCLEUSERPROFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_defender_dashboard, LAYOUT_FRAGMENTDEFENDERDASHBOARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_predefined_circle_user_profile, LAYOUT_FRAGMENTPREDEFINEDCIRCLEUSERPROFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_reward_country_list, LAYOUT_FRAGMENTREWARDCOUNTRYLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_reward_points, LAYOUT_FRAGMENTREWARDPOINTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_circle_user_badge, LAYOUT_ITEMCIRCLEUSERBADGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_event_detail, LAYOUT_ITEMEVENTDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_mileage_breakdown, LAYOUT_ITEMMILEAGEBREAKDOWN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.join_circle_dialog_layout, LAYOUT_JOINCIRCLEDIALOGLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.leave_circle_dialog_layout, LAYOUT_LEAVECIRCLEDIALOGLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.mentor_mail_item_layout, LAYOUT_MENTORMAILITEMLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.new_circle_dialog_layout, LAYOUT_NEWCIRCLEDIALOGLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.only_name_item_view, LAYOUT_ONLYNAMEITEMVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.point_history_item_layout, LAYOUT_POINTHISTORYITEMLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.redemption_item_layout, LAYOUT_REDEMPTIONITEMLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.reward_item_layout, LAYOUT_REWARDITEMLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.setup_user_account_activity, LAYOUT_SETUPUSERACCOUNTACTIVITY);
    // Last pair. The table is not changed after this block runs, so getDataBinder only reads it.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.video_item, LAYOUT_VIDEOITEM);
  }

  /**
   * Builds the binding for internal ids 1 to 50. For each id it compares the view's tag with the
   * single tag string that layout uses, and only on a match calls that binding class's (component,
   * view) constructor. A wrong tag throws IllegalArgumentException naming the expected layout and
   * the tag received, so a view from another layout fails instead of getting the wrong binding
   * class. An id that matches no case yields null.
   */
  private final ViewDataBinding internalGetViewDataBinding0(DataBindingComponent component,
      View view, int internalId, Object tag) {
    // internalId here is the value from INTERNAL_LAYOUT_ID_LOOKUP, not the R.layout id. The case
    // labels are the LAYOUT_ constants, so the two must come from the same table.
    switch(internalId) {
      case  LAYOUT_ACTIVITYBADGEEARNED: {
        // The string literal is the receiver of equals, so even a null tag would only compare
        // false and reach the throw. getDataBinder rejects null tags before calling here, though.
        if ("layout/activity_badge_earned_0".equals(tag)) {
          return new ActivityBadgeEarnedBindingImpl(component, view);
        }
        // String concatenation calls toString on the tag, so the message shows whatever object was
        // stored as the view's tag, not only Strings.
        throw new IllegalArgumentException("The tag for activity_badge_earned is invalid. Received: " + tag);
      }
      // Each case block ends with a return or a throw, so no case falls through into the next one.
      case  LAYOUT_ACTIVITYCOACHINGSESSION: {
        if ("layout/activity_coaching_session_0".equals(tag)) {
          // component and view are passed straight to the constructor. This method inflates
          // nothing; the view must already be inflated from the matching layout and carry its tag.
          return new ActivityCoachingSessionBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_coaching_session is invalid. Received: " + tag);
      }
      // Trace: R.layout.activity_coaching_session_detail becomes 3, (3 - 1) / 50 = 0 selects this
      // method, and the tag must be exactly "layout/activity_coaching_session_detail_0". The tag
      // "layout/activity_coaching_session_0" would throw here, even though it is valid for id 2.
      case  LAYOUT_ACTIVITYCOACHINGSESSIONDETAIL: {
        if ("layout/activity_coaching_session_detail_0".equals(tag)) {
          return new ActivityCoachingSessionDetailBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_coaching_session_detail is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYCREATEJOINCIRCLE: {
        if ("layout/activity_create_join_circle_0".equals(tag)) {
          return new ActivityCreateJoinCircleBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_create_join_circle is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYDEFENDERCIRCLEUSERINFO: {
        if ("layout/activity_defender_circle_user_info_0".equals(tag)) {
          return new ActivityDefenderCircleUserInfoBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_defender_circle_user_info is invalid. Received: " + tag);
      }
      // A new binding object is built on every call and nothing is cached, so two calls with the
      // same view return two distinct instances.
      case  LAYOUT_ACTIVITYDEFENDERFICOPROGRESS: {
        if ("layout/activity_defender_fico_progress_0".equals(tag)) {
          return new ActivityDefenderFicoProgressBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_defender_fico_progress is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYDEFENDERMAIN: {
        if ("layout/activity_defender_main_0".equals(tag)) {
          return new ActivityDefenderMainBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_defender_main is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYDEFENDERPROFILE: {
        if ("layout/activity_defender_profile_0".equals(tag)) {
          return new ActivityDefenderProfileBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_defender_profile is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYDEFENDERQUICKTOUR: {
        if ("layout/activity_defender_quick_tour_0".equals(tag)) {
          return new ActivityDefenderQuickTourBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_defender_quick_tour is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYDEFENDERSOSQUICKTOUR: {
        if ("layout/activity_defender_sos_quick_tour_0".equals(tag)) {
          return new ActivityDefenderSosQuickTourBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_defender_sos_quick_tour is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYDOCUMENTSVIEW: {
        if ("layout/activity_documents_view_0".equals(tag)) {
          return new ActivityDocumentsViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_documents_view is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYDYNAMICCOURSE: {
        if ("layout/activity_dynamic_course_0".equals(tag)) {
          return new ActivityDynamicCourseBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_dynamic_course is invalid. Received: " + tag);
      }
      // The match is exact and case-sensitive. A tag with extra whitespace, different capitals or
      // a suffix other than _0 is rejected by the throw below.
      case  LAYOUT_ACTIVITYLOCATIONTRACKINGDISCLOSURE: {
        if ("layout/activity_location_tracking_disclosure_0".equals(tag)) {
          return new ActivityLocationTrackingDisclosureBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_location_tracking_disclosure is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYMENTORMAIL: {
        if ("layout/activity_mentor_mail_0".equals(tag)) {
          return new ActivityMentorMailBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_mentor_mail is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYMILEAGEBREAKDOWN: {
        if ("layout/activity_mileage_breakdown_0".equals(tag)) {
          return new ActivityMileageBreakdownBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_mileage_breakdown is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYMORE: {
        if ("layout/activity_more_0".equals(tag)) {
          return new ActivityMoreBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_more is invalid. Received: " + tag);
      }
      // The tag string spells the name the same way as the constant and class, so a view carrying
      // this tag reaches the constructor on the next line.
      case  LAYOUT_ACTIVITYNOTIFCATIONDETAILVIEW: {
        if ("layout/activity_notifcation_detail_view_0".equals(tag)) {
          return new ActivityNotifcationDetailViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_notifcation_detail_view is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYNOTIFICATIONSETTING: {
        if ("layout/activity_notification_setting_0".equals(tag)) {
          return new ActivityNotificationSettingBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_notification_setting is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYPLAYLISTFEEDBACK: {
        if ("layout/activity_playlist_feedback_0".equals(tag)) {
          return new ActivityPlaylistFeedbackBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_playlist_feedback is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYREACTIVEADAPTIVENOTIFICATION: {
        if ("layout/activity_reactive_adaptive_notification_0".equals(tag)) {
          return new ActivityReactiveAdaptiveNotificationBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_reactive_adaptive_notification is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYREDEEMPOINT: {
        if ("layout/activity_redeem_point_0".equals(tag)) {
          return new ActivityRedeemPointBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_redeem_point is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYRESOURCECENTER: {
        if ("layout/activity_resource_center_0".equals(tag)) {
          return new ActivityResourceCenterBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_resource_center is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYREWARDCOUNTRYLIST: {
        if ("layout/activity_reward_country_list_0".equals(tag)) {
          return new ActivityRewardCountryListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_reward_country_list is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYREWARDPOINTSHISTORY: {
        if ("layout/activity_reward_points_history_0".equals(tag)) {
          return new ActivityRewardPointsHistoryBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_reward_points_history is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYREWARDREDEEMPOINT: {
        if ("layout/activity_reward_redeem_point_0".equals(tag)) {
          return new ActivityRewardRedeemPointBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_reward_redeem_point is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYREWARDSHELP: {
        if ("layout/activity_rewards_help_0".equals(tag)) {
          return new ActivityRewardsHelpBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_rewards_help is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYVIDEO: {
        if ("layout/activity_video_0".equals(tag)) {
          return new ActivityVideoBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_video is invalid. Received: " + tag);
      }
      // Dialog, list-item and screen layouts all take the same path. The mapper does not tell them
      // apart; only the internal id and tag matter.
      case  LAYOUT_ADDMEMBERCIRCLEDIALOGLAYOUT: {
        if ("layout/add_member_circle_dialog_layout_0".equals(tag)) {
          return new AddMemberCircleDialogLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for add_member_circle_dialog_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_CIRCLECREATEURGEDIALOGLAYOUT: {
        if ("layout/circle_create_urge_dialog_layout_0".equals(tag)) {
          return new CircleCreateUrgeDialogLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for circle_create_urge_dialog_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_CIRCLEITEMLAYOUT: {
        if ("layout/circle_item_layout_0".equals(tag)) {
          return new CircleItemLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for circle_item_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_CIRCLEPROFILEFRAGMENT: {
        if ("layout/circle_profile_fragment_0".equals(tag)) {
          return new CircleProfileFragmentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for circle_profile_fragment is invalid. Received: " + tag);
      }
      case  LAYOUT_CIRCLEUSERBADGELAYOUT: {
        if ("layout/circle_user_badge_layout_0".equals(tag)) {
          return new CircleUserBadgeLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for circle_user_badge_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_CIRCLESDIALOGLAYOUT: {
        if ("layout/circles_dialog_layout_0".equals(tag)) {
          return new CirclesDialogLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for circles_dialog_layout is invalid. Received: " + tag);
      }
      // Id 34 begins the run of coaching-session element layouts, ids 34 to 49, all dispatched by
      // this method.
      case  LAYOUT_COACHINGSESSIONELEMENTCHECKBOXITEM: {
        if ("layout/coaching_session_element_check_box_item_0".equals(tag)) {
          return new CoachingSessionElementCheckBoxItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for coaching_session_element_check_box_item is invalid. Received: " + tag);
      }
      case  LAYOUT_COACHINGSESSIONELEMENTDATEPICKERITEM: {
        if ("layout/coaching_session_element_date_picker_item_0".equals(tag)) {
          return new CoachingSessionElementDatePickerItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for coaching_session_element_date_picker_item is invalid. Received: " + tag);
      }
      case  LAYOUT_COACHINGSESSIONELEMENTEMPTYITEM: {
        if ("layout/coaching_session_element_empty_item_0".equals(tag)) {
          return new CoachingSessionElementEmptyItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for coaching_session_element_empty_item is invalid. Received: " + tag);
      }
      case  LAYOUT_COACHINGSESSIONELEMENTFORMNAMEITEM: {
        if ("layout/coaching_session_element_form_name_item_0".equals(tag)) {
          return new CoachingSessionElementFormNameItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for coaching_session_element_form_name_item is invalid. Received: " + tag);
      }
      case  LAYOUT_COACHINGSESSIONELEMENTHEADERITEM: {
        if ("layout/coaching_session_element_header_item_0".equals(tag)) {
          return new CoachingSessionElementHeaderItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for coaching_session_element_header_item is invalid. Received: " + tag);
      }
      case  LAYOUT_COACHINGSESSIONELEMENTHTMLITEM: {
        if ("layout/coaching_session_element_html_item_0".equals(tag)) {
          return new CoachingSessionElementHtmlItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for coaching_session_element_html_item is invalid. Received: " + tag);
      }
      case  LAYOUT_COACHINGSESSIONELEMENTLABELITEM: {
        if ("layout/coaching_session_element_label_item_0".equals(tag)) {
          return new CoachingSessionElementLabelItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for coaching_session_element_label_item is invalid. Received: " + tag);
      }
      case  LAYOUT_COACHINGSESSIONELEMENTPAGENAMEITEM: {
        if ("layout/coaching_session_element_page_name_item_0".equals(tag)) {
          return new CoachingSessionElementPageNameItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for coaching_session_element_page_name_item is invalid. Received: " + tag);
      }
      case  LAYOUT_COACHINGSESSIONELEMENTRADIOBUTTONITEM: {
        if ("layout/coaching_session_element_radio_button_item_0".equals(tag)) {
          return new CoachingSessionElementRadioButtonItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for coaching_session_element_radio_button_item is invalid. Received: " + tag);
      }
      // Trace for id 43: getDataBinder computes (43 - 1) / 50 = 0, calls this method, and the tag
      // must equal the full string below, including the "layout/" prefix and the "_0" suffix.
      case  LAYOUT_COACHINGSESSIONELEMENTSAVEANDCOMPLETEBUTTONITEM: {
        if ("layout/coaching_session_element_save_and_complete_button_item_0".equals(tag)) {
          return new CoachingSessionElementSaveAndCompleteButtonItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for coaching_session_element_save_and_complete_button_item is invalid. Received: " + tag);
      }
      case  LAYOUT_COACHINGSESSIONELEMENTSELECTITEM: {
        if ("layout/coaching_session_element_select_item_0".equals(tag)) {
          return new CoachingSessionElementSelectItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for coaching_session_element_select_item is invalid. Received: " + tag);
      }
      case  LAYOUT_COACHINGSESSIONELEMENTSTATUSBARITEM: {
        if ("layout/coaching_session_element_status_bar_item_0".equals(tag)) {
          return new CoachingSessionElementStatusBarItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for coaching_session_element_status_bar_item is invalid. Received: " + tag);
      }
      case  LAYOUT_COACHINGSESSIONELEMENTTEXTAREAITEM: {
        if ("layout/coaching_session_element_text_area_item_0".equals(tag)) {
          return new CoachingSessionElementTextAreaItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for coaching_session_element_text_area_item is invalid. Received: " + tag);
      }
      case  LAYOUT_COACHINGSESSIONELEMENTTEXTBOXITEM: {
        if ("layout/coaching_session_element_text_box_item_0".equals(tag)) {
          return new CoachingSessionElementTextBoxItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for coaching_session_element_text_box_item is invalid. Received: " + tag);
      }
      case  LAYOUT_COACHINGSESSIONELEMENTVIDEOITEM: {
        if ("layout/coaching_session_element_video_item_0".equals(tag)) {
          return new CoachingSessionElementVideoItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for coaching_session_element_video_item is invalid. Received: " + tag);
      }
      // Id 49 is the last coaching-session entry before the block boundary. Its constant and case
      // both stay in the first method.
      case  LAYOUT_COACHINGSESSIONOUTSTANDINGITEM: {
        if ("layout/coaching_session_outstanding_item_0".equals(tag)) {
          return new CoachingSessionOutstandingItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for coaching_session_outstanding_item is invalid. Received: " + tag);
      }
      // Id 50 is the last case of the first method. The next layout, with id 51, lives in
      // internalGetViewDataBinding1.
      case  LAYOUT_DEFENDERCIRCLELEADBOARDITEMLAYOUT: {
        if ("layout/defender_circle_lead_board_item_layout_0".equals(tag)) {
          return new DefenderCircleLeadBoardItemLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for defender_circle_lead_board_item_layout is invalid. Received: " + tag);
      }
    }
    // This is reached only when internalId names no case here, for example a value from 51 to 83.
    // getDataBinder's index arithmetic keeps that from happening in normal dispatch.
    return null;
  }

  /**
   * Same contract as internalGetViewDataBinding0, for internal ids 51 to 83: a matching tag builds
   * the binding, a wrong tag throws, and an id with no case yields null. Splitting the cases over
   * two methods divides the dispatch table into blocks of 50, and getDataBinder picks the block.
   */
  private final ViewDataBinding internalGetViewDataBinding1(DataBindingComponent component,
      View view, int internalId, Object tag) {
    // An id from 1 to 50 matches no case here and ends at the final return null.
    switch(internalId) {
      // First case of the second block: (51 - 1) / 50 = 1, which is how getDataBinder chooses this
      // method for it.
      case  LAYOUT_DEFENDERPLAYLISTITEMLAYOUT: {
        if ("layout/defender_play_list_item_layout_0".equals(tag)) {
          return new DefenderPlayListItemLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for defender_play_list_item_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_DEFENDERQUICKTOURPAGEITEMLAYOUT: {
        if ("layout/defender_quicktour_page_item_layout_0".equals(tag)) {
          return new DefenderQuicktourPageItemLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for defender_quicktour_page_item_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_DEFENDERQUICKTOURWHATISDEFENDER: {
        if ("layout/defender_quicktour_what_is_defender_0".equals(tag)) {
          return new DefenderQuicktourWhatIsDefenderBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for defender_quicktour_what_is_defender is invalid. Received: " + tag);
      }
      case  LAYOUT_EARNEDBADGEITEMLAYOUT: {
        if ("layout/earned_badge_item_layout_0".equals(tag)) {
          return new EarnedBadgeItemLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for earned_badge_item_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_EDITCIRCLEDIALOGLAYOUT: {
        if ("layout/edit_circle_dialog_layout_0".equals(tag)) {
          return new EditCircleDialogLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for edit_circle_dialog_layout is invalid. Received: " + tag);
      }
      // Distinct from coaching_session_element_check_box_item at id 34. The tag strings differ, so
      // a view inflated from one of these layouts cannot be bound through the other's case.
      case  LAYOUT_ELEMENTCHECKBOXITEM: {
        if ("layout/element_checkbox_item_0".equals(tag)) {
          return new ElementCheckboxItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for element_checkbox_item is invalid. Received: " + tag);
      }
      case  LAYOUT_ELEMENTHTMLITEM: {
        if ("layout/element_html_item_0".equals(tag)) {
          return new ElementHtmlItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for element_html_item is invalid. Received: " + tag);
      }
      case  LAYOUT_ELEMENTMULTICHECKBOX: {
        if ("layout/element_multi_checkbox_0".equals(tag)) {
          return new ElementMultiCheckboxBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for element_multi_checkbox is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCIRCLE: {
        if ("layout/fragment_circle_0".equals(tag)) {
          return new FragmentCircleBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_circle is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCIRCLEUSERBADGE: {
        if ("layout/fragment_circle_user_badge_0".equals(tag)) {
          return new FragmentCircleUserBadgeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_circle_user_badge is invalid. Received: " + tag);
      }
      // Ids 61 and 62 differ only by "no_" in their names. Each tag is compared in full, so the
      // two layouts cannot be confused.
      case  LAYOUT_FRAGMENTCOACHINGMAINNOREQUIREDCOACHINGLIST: {
        if ("layout/fragment_coaching_main_no_required_coaching_list_0".equals(tag)) {
          return new FragmentCoachingMainNoRequiredCoachingListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_coaching_main_no_required_coaching_list is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCOACHINGMAINREQUIREDCOACHINGLIST: {
        if ("layout/fragment_coaching_main_required_coaching_list_0".equals(tag)) {
          return new FragmentCoachingMainRequiredCoachingListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_coaching_main_required_coaching_list is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCOACHINGSESSIONDETAILCHART: {
        if ("layout/fragment_coaching_session_detail_chart_0".equals(tag)) {
          return new FragmentCoachingSessionDetailChartBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_coaching_session_detail_chart is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCOACHINGSESSIONDETAILLIST: {
        if ("layout/fragment_coaching_session_detail_list_0".equals(tag)) {
          return new FragmentCoachingSessionDetailListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_coaching_session_detail_list is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTDEFENDERCIRCLELEADBOARD: {
        if ("layout/fragment_defender_circle_leadboard_0".equals(tag)) {
          return new FragmentDefenderCircleLeadboardBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_defender_circle_leadboard is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTDEFENDERCIRCLEUSERPROFILE: {
        if ("layout/fragment_defender_circle_user_profile_0".equals(tag)) {
          return new FragmentDefenderCircleUserProfileBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_defender_circle_user_profile is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTDEFENDERDASHBOARD: {
        if ("layout/fragment_defender_dashboard_0".equals(tag)) {
          return new FragmentDefenderDashboardBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_defender_dashboard is invalid. Received: " + tag);
      }
      // Trace: R.layout.fragment_predefined_circle_user_profile becomes 68, (68 - 1) / 50 = 1, and
      // this case then requires "layout/fragment_predefined_circle_user_profile_0".
      case  LAYOUT_FRAGMENTPREDEFINEDCIRCLEUSERPROFILE: {
        if ("layout/fragment_predefined_circle_user_profile_0".equals(tag)) {
          return new FragmentPredefinedCircleUserProfileBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_predefined_circle_user_profile is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTREWARDCOUNTRYLIST: {
        if ("layout/fragment_reward_country_list_0".equals(tag)) {
          return new FragmentRewardCountryListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_reward_country_list is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTREWARDPOINTS: {
        if ("layout/fragment_reward_points_0".equals(tag)) {
          return new FragmentRewardPointsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_reward_points is invalid. Received: " + tag);
      }
      // Three layouts share "circle_user_badge" in their names: ids 32, 60 and 71. Each has its
      // own tag and binding class.
      case  LAYOUT_ITEMCIRCLEUSERBADGE: {
        if ("layout/item_circle_user_badge_0".equals(tag)) {
          return new ItemCircleUserBadgeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_circle_user_badge is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMEVENTDETAIL: {
        if ("layout/item_event_detail_0".equals(tag)) {
          return new ItemEventDetailBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_event_detail is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMMILEAGEBREAKDOWN: {
        if ("layout/item_mileage_breakdown_0".equals(tag)) {
          return new ItemMileageBreakdownBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_mileage_breakdown is invalid. Received: " + tag);
      }
      case  LAYOUT_JOINCIRCLEDIALOGLAYOUT: {
        if ("layout/join_circle_dialog_layout_0".equals(tag)) {
          return new JoinCircleDialogLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for join_circle_dialog_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_LEAVECIRCLEDIALOGLAYOUT: {
        if ("layout/leave_circle_dialog_layout_0".equals(tag)) {
          return new LeaveCircleDialogLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for leave_circle_dialog_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_MENTORMAILITEMLAYOUT: {
        if ("layout/mentor_mail_item_layout_0".equals(tag)) {
          return new MentorMailItemLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for mentor_mail_item_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_NEWCIRCLEDIALOGLAYOUT: {
        if ("layout/new_circle_dialog_layout_0".equals(tag)) {
          return new NewCircleDialogLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for new_circle_dialog_layout is invalid. Received: " + tag);
      }
      // As in every case, a tag mismatch throws rather than returning null, so callers can tell a
      // wrong view from a layout the table does not know.
      case  LAYOUT_ONLYNAMEITEMVIEW: {
        if ("layout/only_name_item_view_0".equals(tag)) {
          return new OnlyNameItemViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for only_name_item_view is invalid. Received: " + tag);
      }
      case  LAYOUT_POINTHISTORYITEMLAYOUT: {
        if ("layout/point_history_item_layout_0".equals(tag)) {
          return new PointHistoryItemLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for point_history_item_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_REDEMPTIONITEMLAYOUT: {
        if ("layout/redemption_item_layout_0".equals(tag)) {
          return new RedemptionItemLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for redemption_item_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_REWARDITEMLAYOUT: {
        if ("layout/reward_item_layout_0".equals(tag)) {
          return new RewardItemLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for reward_item_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_SETUPUSERACCOUNTACTIVITY: {
        if ("layout/setup_user_account_activity_0".equals(tag)) {
          return new SetupUserAccountActivityBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for setup_user_account_activity is invalid. Received: " + tag);
      }
      // Last case, id 83: (83 - 1) / 50 = 1 keeps it in this method. Adding id 84 through 100
      // would also belong here.
      case  LAYOUT_VIDEOITEM: {
        if ("layout/video_item_0".equals(tag)) {
          return new VideoItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for video_item is invalid. Received: " + tag);
      }
    }
    // The same not-found result as the first method, for ids with no case in this block.
    return null;
  }

  /**
   * Entry point for a single root view. It converts layoutId to an internal id and returns null
   * when the layout is not in this table. It then requires a non-null tag and forwards to the
   * dispatch method for the id's block of 50. Example: R.layout.video_item maps to 83, and (83 -
   * 1) / 50 = 1, so internalGetViewDataBinding1 checks for "layout/video_item_0" and builds a
   * VideoItemBindingImpl.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unknown layoutId gives the SparseIntArray default of 0, never an exception.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Stored ids run from 1 to 83, so a result above 0 means the layout is in the table, and 0
    // means it is not.
    if(localizedLayoutId > 0) {
      // The tag is read only after the layout is known to be in the table, so views from other
      // layouts never reach the null-tag exception.
      final Object tag = view.getTag();
      if(tag == null) {
        // A layout in the table must carry a tag. Without one there is no string to match, so this
        // throws rather than returning null and hiding the failure.
        throw new RuntimeException("view must have a tag");
      }
      // layouts are dispatched in chunks of 50 internal ids
      int methodIndex = (localizedLayoutId - 1) / 50;
      // Integer division rounds down for these positive ids: 1 to 50 give 0 and 51 to 83 give 1.
      // For id 50, 49 / 50 = 0; for id 51, 50 / 50 = 1. This matches how the cases are split
      // between the two methods.
      switch(methodIndex) {
        case  0: {
          // Only the internal id is passed on. The dispatch method never sees the original
          // R.layout id.
          return internalGetViewDataBinding0(component, view, localizedLayoutId, tag);
        }
        case  1: {
          // The second block's method gets the same arguments, including the already-checked tag.
          return internalGetViewDataBinding1(component, view, localizedLayoutId, tag);
        }
      }
    }
    // Reached for layouts not in the table and for any methodIndex other than 0 or 1.
    return null;
  }

  /**
   * Overload that takes the layout's root views as an array and reads the tag only from the first
   * element.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before views[0] is read; reading it here would otherwise
    // throw.
    if(views == null || views.length == 0) {
      return null;
    }
    // Same translation as the single-view overload, so only layouts in the table get as far as the
    // tag check.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is consulted. The other elements of the array are not examined
      // here.
      final Object tag = views[0].getTag();
      if(tag == null) {
        // The same rule as the single-view form: a layout in the table whose first view has no tag
        // throws.
        throw new RuntimeException("view must have a tag");
      }
      // The switch has no case labels, so for every layout in the table control passes straight
      // through to the final return.
      switch(localizedLayoutId) {
      }
    }
    // This overload therefore returns null whenever it does not throw.
    return null;
  }

  /**
   * Reverse lookup from a view tag string, such as "layout/activity_more_0", to its R.layout id.
   * Null tags and unknown tags both return 0, the same not-found value the internal lookup uses.
   */
  @Override
  public int getLayoutId(String tag) {
    // Checking for null here returns 0 before InnerLayoutIdLookup is touched, so a null tag never
    // causes that class's map to be built.
    if (tag == null) {
      return 0;
    }
    // The first access to InnerLayoutIdLookup runs its static initializer, so the 83-entry map is
    // built only when a caller first looks up a layout id by tag.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The Integer is unboxed only after the null check. Unboxing a missing entry directly would
    // throw NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns the name for a binding-variable id: 0 gives "_all" and 1 gives "vm". Any other id
   * returns null, which SparseArray.get yields for absent keys; this method adds no check of its
   * own.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // localId is used as the key unchanged. It does not pass through INTERNAL_LAYOUT_ID_LOOKUP,
    // which holds layout ids, not variable ids.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Lists the other mappers this one names, here exactly one: the mapper from the data-binding
   * library's baseAdapters package. A new list and a new mapper instance are created on every
   * call.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // The fully qualified name is needed because the simple name DataBinderMapperImpl already
    // refers to this class inside this file.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Static nested holder for the variable-name table. It is initialized on first access to sKeys,
   * not when the outer class is loaded.
   */
  private static class InnerBrLookup {
    /**
     * Capacity 2 matches the two entries put below, so the array does not grow while it is filled.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      // Keys are the variable ids that convertBrIdToString receives. Values are returned exactly
      // as stored.
      sKeys.put(0, "_all");
      // The second and last entry. Ids 2 and above are absent, so they map to null.
      sKeys.put(1, "vm");
    }
  }

  /**
   * Holder for the map that getLayoutId reads. It inverts the dispatch methods' tag checks: each
   * key is exactly the string one case compares against. Each value is the R.layout id that
   * INTERNAL_LAYOUT_ID_LOOKUP maps to that case's internal id, so getLayoutId followed by
   * getDataBinder returns to the same case.
   */
  private static class InnerLayoutIdLookup {
    /**
     * String keys are compared with String.equals on the whole tag, including the "layout/" prefix
     * and the "_0" suffix.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(83);

    static {
      // Every key follows the pattern "layout/" + layout name + "_0". A tag with any other suffix
      // is not found, and getLayoutId returns 0 for it.
      sKeys.put("layout/activity_badge_earned_0", com.zenlara.mentor.copilotandroid.R.layout.activity_badge_earned);
      sKeys.put("layout/activity_coaching_session_0", com.zenlara.mentor.copilotandroid.R.layout.activity_coaching_session);
      sKeys.put("layout/activity_coaching_session_detail_0", com.zenlara.mentor.copilotandroid.R.layout.activity_coaching_session_detail);
      sKeys.put("layout/activity_create_join_circle_0", com.zenlara.mentor.copilotandroid.R.layout.activity_create_join_circle);
      sKeys.put("layout/activity_defender_circle_user_info_0", com.zenlara.mentor.copilotandroid.R.layout.activity_defender_circle_user_info);
      sKeys.put("layout/activity_defender_fico_progress_0", com.zenlara.mentor.copilotandroid.R.layout.activity_defender_fico_progress);
      sKeys.put("layout/activity_defender_main_0", com.zenlara.mentor.copilotandroid.R.layout.activity_defender_main);
      sKeys.put("layout/activity_defender_profile_0", com.zenlara.mentor.copilotandroid.R.layout.activity_defender_profile);
      sKeys.put("layout/activity_defender_quick_tour_0", com.zenlara.mentor.copilotandroid.R.layout.activity_defender_quick_tour);
      sKeys.put("layout/activity_defender_sos_quick_tour_0", com.zenlara.mentor.copilotandroid.R.layout.activity_defender_sos_quick_tour);
      sKeys.put("layout/activity_documents_view_0", com.zenlara.mentor.copilotandroid.R.layout.activity_documents_view);
      sKeys.put("layout/activity_dynamic_course_0", com.zenlara.mentor.copilotandroid.R.layout.activity_dynamic_course);
      sKeys.put("layout/activity_location_tracking_disclosure_0", com.zenlara.mentor.copilotandroid.R.layout.activity_location_tracking_disclosure);
      sKeys.put("layout/activity_mentor_mail_0", com.zenlara.mentor.copilotandroid.R.layout.activity_mentor_mail);
      sKeys.put("layout/activity_mileage_breakdown_0", com.zenlara.mentor.copilotandroid.R.layout.activity_mileage_breakdown);
      sKeys.put("layout/activity_more_0", com.zenlara.mentor.copilotandroid.R.layout.activity_more);
      // This key must equal the literal in the matching dispatch case character for character.
      // Otherwise getLayoutId and the tag check would disagree about the same view.
      sKeys.put("layout/activity_notifcation_detail_view_0", com.zenlara.mentor.copilotandroid.R.layout.activity_notifcation_detail_view);
      sKeys.put("layout/activity_notification_setting_0", com.zenlara.mentor.copilotandroid.R.layout.activity_notification_setting);
      sKeys.put("layout/activity_playlist_feedback_0", com.zenlara.mentor.copilotandroid.R.layout.activity_playlist_feedback);
      sKeys.put("layout/activity_reactive_adaptive_notification_0", com.zenlara.mentor.copilotandroid.R.layout.activity_reactive_adaptive_notification);
      sKeys.put("layout/activity_redeem_point_0", com.zenlara.mentor.copilotandroid.R.layout.activity_redeem_point);
      sKeys.put("layout/activity_resource_center_0", com.zenlara.mentor.copilotandroid.R.layout.activity_resource_center);
      sKeys.put("layout/activity_reward_country_list_0", com.zenlara.mentor.copilotandroid.R.layout.activity_reward_country_list);
      sKeys.put("layout/activity_reward_points_history_0", com.zenlara.mentor.copilotandroid.R.layout.activity_reward_points_history);
      sKeys.put("layout/activity_reward_redeem_point_0", com.zenlara.mentor.copilotandroid.R.layout.activity_reward_redeem_point);
      sKeys.put("layout/activity_rewards_help_0", com.zenlara.mentor.copilotandroid.R.layout.activity_rewards_help);
      sKeys.put("layout/activity_video_0", com.zenlara.mentor.copilotandroid.R.layout.activity_video);
      sKeys.put("layout/add_member_circle_dialog_layout_0", com.zenlara.mentor.copilotandroid.R.layout.add_member_circle_dialog_layout);
      sKeys.put("layout/circle_create_urge_dialog_layout_0", com.zenlara.mentor.copilotandroid.R.layout.circle_create_urge_dialog_layout);
      sKeys.put("layout/circle_item_layout_0", com.zenlara.mentor.copilotandroid.R.layout.circle_item_layout);
      sKeys.put("layout/circle_profile_fragment_0", com.zenlara.mentor.copilotandroid.R.layout.circle_profile_fragment);
      sKeys.put("layout/circle_user_badge_layout_0", com.zenlara.mentor.copilotandroid.R.layout.circle_user_badge_layout);
      sKeys.put("layout/circles_dialog_layout_0", com.zenlara.mentor.copilotandroid.R.layout.circles_dialog_layout);
      sKeys.put("layout/coaching_session_element_check_box_item_0", com.zenlara.mentor.copilotandroid.R.layout.coaching_session_element_check_box_item);
      sKeys.put("layout/coaching_session_element_date_picker_item_0", com.zenlara.mentor.copilotandroid.R.layout.coaching_session_element_date_picker_item);
      sKeys.put("layout/coaching_session_element_empty_item_0", com.zenlara.mentor.copilotandroid.R.layout.coaching_session_element_empty_item);
      sKeys.put("layout/coaching_session_element_form_name_item_0", com.zenlara.mentor.copilotandroid.R.layout.coaching_session_element_form_name_item);
      sKeys.put("layout/coaching_session_element_header_item_0", com.zenlara.mentor.copilotandroid.R.layout.coaching_session_element_header_item);
      sKeys.put("layout/coaching_session_element_html_item_0", com.zenlara.mentor.copilotandroid.R.layout.coaching_session_element_html_item);
      sKeys.put("layout/coaching_session_element_label_item_0", com.zenlara.mentor.copilotandroid.R.layout.coaching_session_element_label_item);
      sKeys.put("layout/coaching_session_element_page_name_item_0", com.zenlara.mentor.copilotandroid.R.layout.coaching_session_element_page_name_item);
      sKeys.put("layout/coaching_session_element_radio_button_item_0", com.zenlara.mentor.copilotandroid.R.layout.coaching_session_element_radio_button_item);
      sKeys.put("layout/coaching_session_element_save_and_complete_button_item_0", com.zenlara.mentor.copilotandroid.R.layout.coaching_session_element_save_and_complete_button_item);
      sKeys.put("layout/coaching_session_element_select_item_0", com.zenlara.mentor.copilotandroid.R.layout.coaching_session_element_select_item);
      sKeys.put("layout/coaching_session_element_status_bar_item_0", com.zenlara.mentor.copilotandroid.R.layout.coaching_session_element_status_bar_item);
      sKeys.put("layout/coaching_session_element_text_area_item_0", com.zenlara.mentor.copilotandroid.R.layout.coaching_session_element_text_area_item);
      sKeys.put("layout/coaching_session_element_text_box_item_0", com.zenlara.mentor.copilotandroid.R.layout.coaching_session_element_text_box_item);
      sKeys.put("layout/coaching_session_element_video_item_0", com.zenlara.mentor.copilotandroid.R.layout.coaching_session_element_video_item);
      sKeys.put("layout/coaching_session_outstanding_item_0", com.zenlara.mentor.copilotandroid.R.layout.coaching_session_outstanding_item);
      // This is the last key whose layout dispatches to the first method, internal id 50. Keys
      // here carry no block information; only INTERNAL_LAYOUT_ID_LOOKUP and the dispatch
      // arithmetic decide that.
      sKeys.put("layout/defender_circle_lead_board_item_layout_0", com.zenlara.mentor.copilotandroid.R.layout.defender_circle_lead_board_item_layout);
      // This is the first key whose layout dispatches to the second method, internal id 51. Its
      // value is the R.layout id, not 51.
      sKeys.put("layout/defender_play_list_item_layout_0", com.zenlara.mentor.copilotandroid.R.layout.defender_play_list_item_layout);
      sKeys.put("layout/defender_quicktour_page_item_layout_0", com.zenlara.mentor.copilotandroid.R.layout.defender_quicktour_page_item_layout);
      sKeys.put("layout/defender_quicktour_what_is_defender_0", com.zenlara.mentor.copilotandroid.R.layout.defender_quicktour_what_is_defender);
      sKeys.put("layout/earned_badge_item_layout_0", com.zenlara.mentor.copilotandroid.R.layout.earned_badge_item_layout);
      sKeys.put("layout/edit_circle_dialog_layout_0", com.zenlara.mentor.copilotandroid.R.layout.edit_circle_dialog_layout);
      sKeys.put("layout/element_checkbox_item_0", com.zenlara.mentor.copilotandroid.R.layout.element_checkbox_item);
      sKeys.put("layout/element_html_item_0", com.zenlara.mentor.copilotandroid.R.layout.element_html_item);
      sKeys.put("layout/element_multi_checkbox_0", com.zenlara.mentor.copilotandroid.R.layout.element_multi_checkbox);
      sKeys.put("layout/fragment_circle_0", com.zenlara.mentor.copilotandroid.R.layout.fragment_circle);
      sKeys.put("layout/fragment_circle_user_badge_0", com.zenlara.mentor.copilotandroid.R.layout.fragment_circle_user_badge);
      sKeys.put("layout/fragment_coaching_main_no_required_coaching_list_0", com.zenlara.mentor.copilotandroid.R.layout.fragment_coaching_main_no_required_coaching_list);
      sKeys.put("layout/fragment_coaching_main_required_coaching_list_0", com.zenlara.mentor.copilotandroid.R.layout.fragment_coaching_main_required_coaching_list);
      sKeys.put("layout/fragment_coaching_session_detail_chart_0", com.zenlara.mentor.copilotandroid.R.layout.fragment_coaching_session_detail_chart);
      sKeys.put("layout/fragment_coaching_session_detail_list_0", com.zenlara.mentor.copilotandroid.R.layout.fragment_coaching_session_detail_list);
      sKeys.put("layout/fragment_defender_circle_leadboard_0", com.zenlara.mentor.copilotandroid.R.layout.fragment_defender_circle_leadboard);
      sKeys.put("layout/fragment_defender_circle_user_profile_0", com.zenlara.mentor.copilotandroid.R.layout.fragment_defender_circle_user_profile);
      sKeys.put("layout/fragment_defender_dashboard_0", com.zenlara.mentor.copilotandroid.R.layout.fragment_defender_dashboard);
      sKeys.put("layout/fragment_predefined_circle_user_profile_0", com.zenlara.mentor.copilotandroid.R.layout.fragment_predefined_circle_user_profile);
      sKeys.put("layout/fragment_reward_country_list_0", com.zenlara.mentor.copilotandroid.R.layout.fragment_reward_country_list);
      sKeys.put("layout/fragment_reward_points_0", com.zenlara.mentor.copilotandroid.R.layout.fragment_reward_points);
      sKeys.put("layout/item_circle_user_badge_0", com.zenlara.mentor.copilotandroid.R.layout.item_circle_user_badge);
      // Example: getLayoutId("layout/item_event_detail_0") returns R.layout.item_event_detail.
      // That id maps to 72 in INTERNAL_LAYOUT_ID_LOOKUP, and (72 - 1) / 50 = 1.
      sKeys.put("layout/item_event_detail_0", com.zenlara.mentor.copilotandroid.R.layout.item_event_detail);
      sKeys.put("layout/item_mileage_breakdown_0", com.zenlara.mentor.copilotandroid.R.layout.item_mileage_breakdown);
      sKeys.put("layout/join_circle_dialog_layout_0", com.zenlara.mentor.copilotandroid.R.layout.join_circle_dialog_layout);
      sKeys.put("layout/leave_circle_dialog_layout_0", com.zenlara.mentor.copilotandroid.R.layout.leave_circle_dialog_layout);
      sKeys.put("layout/mentor_mail_item_layout_0", com.zenlara.mentor.copilotandroid.R.layout.mentor_mail_item_layout);
      sKeys.put("layout/new_circle_dialog_layout_0", com.zenlara.mentor.copilotandroid.R.layout.new_circle_dialog_layout);
      sKeys.put("layout/only_name_item_view_0", com.zenlara.mentor.copilotandroid.R.layout.only_name_item_view);
      sKeys.put("layout/point_history_item_layout_0", com.zenlara.mentor.copilotandroid.R.layout.point_history_item_layout);
      sKeys.put("layout/redemption_item_layout_0", com.zenlara.mentor.copilotandroid.R.layout.redemption_item_layout);
      sKeys.put("layout/reward_item_layout_0", com.zenlara.mentor.copilotandroid.R.layout.reward_item_layout);
      sKeys.put("layout/setup_user_account_activity_0", com.zenlara.mentor.copilotandroid.R.layout.setup_user_account_activity);
      // Last key. The map holds 83 entries, one for each constant and each switch case.
      sKeys.put("layout/video_item_0", com.zenlara.mentor.copilotandroid.R.layout.video_item);
    }
  }
}
