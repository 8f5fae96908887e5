/*
 * Shows one member card's detail screen: it reads a card number, template id and mall id from the
 * launching intent and fills a parallax list whose header holds the card summary and a horizontal
 * strip of template rights, whose footer holds a strip of instant rights and the expand and helper
 * controls, and whose own rows are a capped list of base rights. When both card number and
 * template id are present, onCreate starts four requests at once and counts their replies in
 * pendingDetailRequests to close the progress dialog. Otherwise it first asks for the user's
 * cards, and the state of the first card decides whether the same four loads run or the screen
 * hands off to another activity. Results are handled in handleMessage, keyed by msg.what, which
 * fills the shared lists and notifies their adapters. Event-bus callbacks reload the list that
 * holds a used right, or recreate the activity after this card is recharged.
 */
package com.taobao.shoppingstreets.miaocard.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.taobao.quatavio.activity.PayOnsiteNewActivity;
import com.taobao.shoppingstreets.activity.ScrollActivity;
import com.taobao.shoppingstreets.activity.ShoppingListActivity;
import com.taobao.quatavio.business.MtopTaobaoTaojieQryPoiCategoriesResponseData;
import com.taobao.quatavio.business.QueryCategoryBusiness;
import com.taobao.shoppingstreets.business.datatype.MallCategoryInfo;
import com.taobao.quatavio.business.datatype.NewSearchTipParam;
import com.taobao.quatavio.business.datatype.UserCardInfoModel;
import com.taobao.quatavio.business.datatype.UserCardModel;
import com.taobao.quatavio.db.SharePreferenceHelper;
import com.taobao.quatavio.eventbus.MiaoCardRightsUsedEvent;
import com.taobao.shoppingstreets.leaguer.R;
import com.taobao.quatavio.leaguer.activity.LeaguerActivationActivity_;
import com.taobao.quatavio.leaguer.activity.LeaguerReChargeActivity_;
import com.taobao.shoppingstreets.miaocard.business.GetCardInstantRightBusiness;
import com.taobao.shoppingstreets.miaocard.business.GetCardTemplateRightBusiness;
import com.taobao.shoppingstreets.miaocard.business.GetUserCardBusiness;
import com.taobao.shoppingstreets.miaocard.business.GetUserCardInfoBusiness;
import com.taobao.shoppingstreets.miaocard.eventbus.ChargeSuccessEvent;
import com.taobao.shoppingstreets.miaocard.nav.MiaoCardNavUrls;
import com.taobao.shoppingstreets.miaocard.net.info.CardInstantRightModel;
import com.taobao.shoppingstreets.miaocard.net.info.CardInstantRightModel.IntantRight;
import com.taobao.shoppingstreets.miaocard.net.info.CardTemplateRightModel;
import com.taobao.shoppingstreets.miaocard.net.info.CardTemplateRightModel.TemplateRight;
import com.taobao.quatavio.model.PersonalModel;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.quatavio.ui.view.TopBar;
import com.taobao.shoppingstreets.ui.view.parallaxlistview.ParallaxListView;
import com.taobao.quatavio.ui.view.widget.CircleImageView;
import com.quanoto.android.miaojie_alipay_bundle.utils.FormatUtil;
import com.taobao.quatavio.utils.LogUtil;
import com.taobao.quatavio.utils.MJUrlImageView;
import com.taobao.quatavio.utils.UIUtils;
import com.taobao.quatavio.utils.ViewUtil;
import com.taobao.quatavio.utils.ut.TBSUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * handler, topBar, thisActivity and the progress-dialog helpers are not declared here, so they
 * come from the superclass; the activity itself is passed as the click listener for most header
 * and footer views, and onClick tells them apart by view id.
 */
@SuppressWarnings("deprecation")
public class MiaoCardDetailActivity extends ScrollActivity {
  /**
   * Intent extra key read by handleIntent; a missing value reads as 0, which handleIntent treats
   * as no template.
   */
  public static final String TEMPLATE_ID = "templateId";
  /**
   * Intent extra key read by handleIntent; a missing or empty value sends onCreate down the
   * card-lookup path.
   */
  public static final String CARD_NO = "cardNo";
  /**
   * Hosts the header and footer views as well as the base-rights rows, so every section of the
   * screen scrolls together.
   */
  private ParallaxListView mListview;

  private ViewSwitcher mNotification;

  private int currentNotificaitonIndex;
  private List<String> msgList = new ArrayList<String>();

  private MJUrlImageView cardBackground;
  private CircleImageView cardLogo;
  private TextView cardName;
  private TextView cardAmount;
  private TextView cardSaveAmount;
  private TextView suitableShops;
  private View suitableShopsContent;
  private ImageView eye;

  /**
   * cardNo, templateId and mallId start as the intent values; the 90106 reply overwrites cardNo
   * and templateId with the first card found, and the request methods and click handlers read
   * whatever is current.
   */
  private String cardNo;
  private long templateId;
  private long mallId;

  private RecyclerView mRecycleViewSuprize;
  /**
   * Backing list shared by reference with the template rights adapter, so appending to it and
   * notifying that adapter is enough to refresh the strip.
   */
  private List<TemplateRight> suprizeList;

  private View mHeader;
  private View mFooter;
  /**
   * Starts hidden; setupMyBaseListView shows it only when the base list needs either an expand
   * button or an empty-state message.
   */
  private View mFooterTop;

  private TextView mExpandText;
  private ImageView mExpandArraw;
  private View mExpandListBtn;
  /**
   * Adapter for the list's own rows; while collapsed it shows at most Max_Size of the base rights.
   */
  private BaseRightsListAdapter listAdapter;
  /**
   * Base rights shared by reference with listAdapter; each non-empty 90118 reply with arg1 1
   * replaces its contents.
   */
  private List<IntantRight> dataSet;

  private View mSuprizeContent;
  private View mMoreSuprize;

  private View mMoreMyRights;

  private RecyclerView mRecycleViewDaily;
  /**
   * Instant rights shared by reference with the daily strip adapter; the used-right event handler
   * searches it by instance id.
   */
  private List<IntantRight> dailyList;

  private View helperContent;
  /**
   * Taken from the card info reply; it stays null until that reply arrives, and while null the
   * helper click does nothing.
   */
  private String helperUrl;

  private View mRightseEmptyLine;
  private TextView mBaseRightsEmptyMsg;
  /**
   * Inflated from the ViewStub the first time it is needed and kept, because a ViewStub can be
   * inflated only once.
   */
  private View emptyView;
  /**
   * Row cap used while the base list is collapsed; collapsing restores it after expansion raised
   * the cap.
   */
  private static final int Max_Size = 3;

  private QueryCategoryBusiness mQueryCategoryBusiness;
  /**
   * Cache of mall categories; while it is empty, a tap on the suitable-shops row queries first and
   * opens the shop list from the 61037 reply.
   */
  private ArrayList<MallCategoryInfo> mCategoryList = new ArrayList<MallCategoryInfo>();
  /**
   * Kept in a field so getDaily can destroy an earlier request before starting another and
   * onDestroy can release it.
   */
  private GetCardInstantRightBusiness getDailyCardInstantRightBusiness;
  /**
   * Count of detail replies still outstanding; handleMessage decrements it for the detail reply
   * codes and closes the dialog once it reaches zero or below.
   */
  private int pendingDetailRequests;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_miaocard_detail);
    boolean hasDetail = handleIntent();
    boolean isCreated = hasDetail;
    initTopbar();
    initListView();
    initNotification();
    initCardInfo();
    initSuprize();
    initBaseRights();
    initDaily();
    initHelper();
    initBottomBtn();

    if (!isCreated) {
      queryMiaoCardList();
    } else {
      // Set before the four calls so their four replies count down from 4 to 0; the card-lookup
      // path never sets it and shows no dialog.
      pendingDetailRequests = 4;
      showProgressDialog("");
      getUserCardInfo();
      getSuprize();
      getDaily();
      getBaseRights();
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Properties is a Hashtable and rejects null values, so both values are concatenated with an
    // empty string; a missing cardNo is sent as the text "null".
    Properties properties = new Properties();
    properties.put("mallId", mallId + "");
    properties.put("cardNo", cardNo + "");
    TBSUtil.updatePageProperties(thisActivity, properties);
  }

  @Override
  protected void onDestroy() {
    if (mGetUserCardInfoBusiness != null) {
      mGetUserCardInfoBusiness.destroy();
      mGetUserCardInfoBusiness = null;
    }
    if (getDailyCardInstantRightBusiness != null) {
      getDailyCardInstantRightBusiness.destroy();
      getDailyCardInstantRightBusiness = null;
    }
    if (mQueryCategoryBusiness != null) {
      mQueryCategoryBusiness.destroy();
      mQueryCategoryBusiness = null;
    }
    super.onDestroy();
  }

  /**
   * Reacts only to a recharge of this same card while the activity is alive; recreate rebuilds it
   * from the same intent, so onCreate reloads every section. recreate exists from API 11, hence
   * the annotation.
   */
  @TargetApi(11)
  public void onEvent(ChargeSuccessEvent event) {
    if (cardNo != null && cardNo.equals(event.cardNo) && !isFinishing()) {
      recreate();
    }
  }

  /**
   * MiaoCardNavUrls.handleMiaoCardDetailIntent is called on the intent before any extra is read.
   * The result is true only for a non-empty cardNo together with a non-zero templateId: for
   * example cardNo "A1" with no templateId extra gives 0 and so false, and onCreate then looks the
   * card up by mall instead.
   */
  private boolean handleIntent() {
    MiaoCardNavUrls.handleMiaoCardDetailIntent(getIntent());
    Intent intent = getIntent();
    cardNo = intent.getStringExtra(CARD_NO);
    templateId = intent.getLongExtra(TEMPLATE_ID, 0L);
    // Read with the key "mall_id_key", which is also the key onClick uses when passing the mall id
    // to the surprise list screen.
    mallId = intent.getLongExtra("mall_id_key", 0L);
    return !TextUtils.isEmpty(cardNo) && templateId != 0;
  }

  private void initTopbar() {
    // Only the first top-bar item is made visible, and its parent view acts as the back button: it
    // records a GoBack click and finishes.
    topBar = (TopBar)findViewById(R.id.topbar);
    topBar.setTopBarItemVisible(true, false, false, false, false);
    topBar.getIvLeftParent().setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        TBSUtil.ctrlClicked(thisActivity, "GoBack", new Properties());
        finish();
      }
    });
    topBar.setTitle("我的喵卡");
  }

  private void initListView() {
    mListview = (ParallaxListView)findViewById(R.id.list_view);

    // Inflated with the list as parent only so layout params are resolved; passing false leaves
    // attaching to addHeaderView and addFooterView.
    mHeader = getLayoutInflater().inflate(R.layout.activity_miaocard_detail_header, mListview, false);

    mFooter = getLayoutInflater().inflate(R.layout.activity_miaocard_detail_footer, mListview, false);
    mFooterTop = (View)mFooter.findViewById(R.id.footer_top);
    // Hidden until setupMyBaseListView decides whether an expand button or an empty message is
    // needed.
    mFooterTop.setVisibility(View.GONE);

    // Adding with null data and false keeps the header and footer from being selectable as list
    // items.
    mListview.addHeaderView(mHeader, null, false);
    mListview.addFooterView(mFooter, null, false);
    mListview.addIgnoredPosition(0);

    dataSet = new ArrayList<IntantRight>();
    listAdapter = new BaseRightsListAdapter(this, dataSet);
    // Caps the rows before the adapter is attached, so the first bind already shows only Max_Size
    // rights.
    listAdapter.setMaxSize(Max_Size);
    mListview.setAdapter(listAdapter);
    mHeader.setClickable(false);
    mFooter.setClickable(false);
  }

  private void initNotification() {
    mNotification = (ViewSwitcher)mHeader.findViewById(R.id.viewSwitcher);
  }

  private void initCardInfo() {
    cardBackground = (MJUrlImageView)mHeader.findViewById(R.id.card_background);
    cardLogo = (CircleImageView)mHeader.findViewById(R.id.logo);
    cardName = (TextView)mHeader.findViewById(R.id.card_name);
    cardAmount = (TextView)mHeader.findViewById(R.id.amount);
    eye = (ImageView)mHeader.findViewById(R.id.eye);
    cardSaveAmount = (TextView)mHeader.findViewById(R.id.save);
    suitableShops = (TextView)mFooter.findViewById(R.id.suitable_shops);
    suitableShopsContent = (View)mFooter.findViewById(R.id.suitable_content);
  }

  private void initSuprize() {
    mSuprizeContent = mHeader.findViewById(R.id.suprize_content);
    mMoreSuprize = mHeader.findViewById(R.id.more_suprize);
    // The activity is the listener; onClick opens the full surprise list for this branch.
    mMoreSuprize.setOnClickListener(this);
    mRecycleViewSuprize = (RecyclerView)mHeader.findViewById(R.id.recycler_view);
    mRecycleViewSuprize.addItemDecoration(new RightsItemDecoration());
    mRecycleViewSuprize.setHasFixedSize(false); // 不固定Item 大小，能够自适应大小
    LinearLayoutManager llm = new LinearLayoutManager(this);
    // Horizontal orientation turns the strip into a sideways-scrolling row; the decoration then
    // spaces the items.
    llm.setOrientation(LinearLayoutManager.HORIZONTAL);
    mRecycleViewSuprize.setLayoutManager(llm);
    suprizeList = new ArrayList<TemplateRight>();
    // The adapter receives cardNo, mallId and templateId as they are now. When the card is found
    // later through the 90106 branch, that branch sets a new adapter with the new field values.
    mRecycleViewSuprize.setAdapter(new TemplateRightsRecyclerViewAdapter(thisActivity, cardNo, mallId, templateId, mRecycleViewSuprize, suprizeList));
  }

  private void initBaseRights() {
    mMoreMyRights = mHeader.findViewById(R.id.myrights_more);
    mExpandListBtn = mFooter.findViewById(R.id.expand_more);
    mExpandText = (TextView)mFooter.findViewById(R.id.expand_text);
    mExpandArraw = (ImageView)mFooter.findViewById(R.id.expand_arraw);
    // setupMyBaseListView sets this listener again when base rights arrive.
    mMoreMyRights.setOnClickListener(this);
  }

  private void initDaily() {
    // These views live in the footer, so initListView must already have inflated it.
    mRecycleViewDaily = (RecyclerView)mFooter.findViewById(R.id.myrights_recycler_view);
    mRightseEmptyLine = mFooter.findViewById(R.id.rights_empty_line);
    mBaseRightsEmptyMsg = (TextView)mFooter.findViewById(R.id.rights_empty_msg);
    mRecycleViewDaily.addItemDecoration(new RightsItemDecoration());
    mRecycleViewDaily.setHasFixedSize(false); // 不固定Item 大小，能够自适应大小
    LinearLayoutManager llm = new LinearLayoutManager(this);
    llm.setOrientation(LinearLayoutManager.HORIZONTAL);
    mRecycleViewDaily.setLayoutManager(llm);
    dailyList = new ArrayList<IntantRight>();
    // The adapter keeps a reference to dailyList, and setupMyDailyRights refreshes it in place.
    mRecycleViewDaily.setAdapter(new InstantRightsRecyclerViewAdapter(thisActivity, mRecycleViewDaily, dailyList));
  }

  private void initHelper() {
    helperContent = mFooter.findViewById(R.id.helper);
    helperContent.setOnClickListener(this);
  }

  private void initBottomBtn() {

  }

  private void next() {
    if (currentNotificaitonIndex < 0 || currentNotificaitonIndex >= msgList.size()) {
      currentNotificaitonIndex = 0;
    }
    mNotification.setInAnimation(this, R.anim.push_up_in_for_menu);
    mNotification.setOutAnimation(this, R.anim.push_up_out_for_menu);
    TextView textView = (TextView)mNotification.getNextView().findViewById(R.id.notice_text);
    textView.setText(msgList.get(currentNotificaitonIndex));
    mNotification.showNext();
    currentNotificaitonIndex++;
    handler.postDelayed(new Runnable() {
      @Override
      public void run() {
        next();
      }
    }, 2500);
  }

  /**
   * Held in a field so onDestroy can destroy it; getUserCardInfo assigns a new instance on each
   * call.
   */
  private GetUserCardInfoBusiness  mGetUserCardInfoBusiness;

  private void queryMiaoCardList() {
    // A local request object; its result is handled in case 90106, which reads a UserCardModel.
    GetUserCardBusiness business = new GetUserCardBusiness(handler, this);
    business.getUserCard(mallId);
  }

  private void getUserCardInfo() {
    mGetUserCardInfoBusiness = new GetUserCardInfoBusiness(handler, this);
    // Uses the current mallId and cardNo, so when called from the 90106 branch it asks for the
    // card just found.
    mGetUserCardInfoBusiness.getUserCardInfo(mallId, cardNo);
  }

  private void getSuprize() {
    // The trailing 2 passed to the constructor matches the arg1 value that case 90115 requires
    // before filling the template strip.
    GetCardTemplateRightBusiness business = new GetCardTemplateRightBusiness(handler, this, 2);
    business.getTemplateRight(mallId, templateId, 2, 1, 5);
  }

  private void getDaily() {
    // Destroying the earlier request first means a reload triggered by a used right leaves only
    // one daily request alive.
    if (getDailyCardInstantRightBusiness != null) {
      getDailyCardInstantRightBusiness.destroy();
    }
    getDailyCardInstantRightBusiness = new GetCardInstantRightBusiness(handler, this, 2);
    getDailyCardInstantRightBusiness.getIntantRight(cardNo, 2, 1, 5);
  }

  private void getBaseRights() {
    // The constructor's trailing 1 matches the arg1 value that routes a 90118 reply to
    // setupMyBaseListView; a reply with arg1 2 goes to the daily strip.
    GetCardInstantRightBusiness business = new GetCardInstantRightBusiness(handler, this, 1);
    business.getIntantRight(cardNo, 1, 1, 100);
  }

  private void showEmptyView() {
    // ViewStub.inflate replaces the stub in the hierarchy, so a second findViewById would return
    // null; the cached view avoids that.
    if (emptyView == null) {
      ViewStub stub = (ViewStub)findViewById(R.id.empty_layout);
      emptyView = stub.inflate();
    }
    // The list then shows this view in its place whenever its adapter reports no items.
    mListview.setEmptyView(emptyView);
  }

  @Override
  public void handleMessage(Message msg) {
    // The progress dialog closes once each of the four parallel detail requests has replied.
    if (msg.what == 39313 || (msg.what >= 90109 && msg.what <= 90111) || (msg.what >= 90115 && msg.what <= 90120)) {
      // For example, after the four detail requests, replies 90109, 90115, 90118 and 90118 bring
      // the count from 4 to 0; a 39313 reply also counts, while 90106 and 61037 do not.
      pendingDetailRequests--;
    }
    // In the card-lookup path the counter is already 0, so this check is true for every message.
    if (pendingDetailRequests <= 0) {
      dismissProgressDialog();
    }
    switch (msg.what) {
      case 39313: {
        // Only a toast; the sections whose requests failed keep their current contents.
        ViewUtil.showToast(getString(R.string.no_net));
        break;
      }
      case 61037: {
        MtopTaobaoTaojieQryPoiCategoriesResponseData data = (MtopTaobaoTaojieQryPoiCategoriesResponseData)msg.obj;
        // Cleared before filling so a repeated query does not duplicate categories; the shop list
        // opens even when the reply has none.
        mCategoryList.clear();
        if (data.category != null) {
          mCategoryList.addAll(data.category);
        }
        startShopListActivity(mCategoryList);
        break;
      }
      case 90106: {
        UserCardModel userCard = (UserCardModel)msg.obj;
        // Only the first card in the reply is used; no cards at all sends the user to the template
        // level screen, the same as states 10, 20 and 30.
        if (userCard.userCards != null && userCard.userCards.size() > 0) {
          UserCardInfoModel card = userCard.userCards.get(0);
          // Overwriting the fields before the state switch means every later request and click
          // uses the found card.
          cardNo = card.cardNo;
          templateId = card.templateId;
          switch (card.state) {
            case 40: {
              //未激活, 跳转激活
              LeaguerActivationActivity_.intent(thisActivity).cardNo(cardNo).start();
              finish();
              break;
            }
            // States 50, 60 and 70 run the same four loads as the direct path in onCreate.
            case 50:
            case 60:
            case 70:
              mRecycleViewSuprize.setAdapter(new TemplateRightsRecyclerViewAdapter(thisActivity, cardNo, mallId, templateId, mRecycleViewSuprize, suprizeList));
              getUserCardInfo();
              getSuprize();
              getDaily();
              getBaseRights();
              break;
            case 10:
            case 20:
            case 30: {
              Intent i = new Intent(thisActivity, MiaoCardTemplateLevelActivity.class);
              // This screen receives the mall id under the key "mall_id", unlike the "mall_id_key"
              // used for the intent read here.
              i.putExtra("mall_id", mallId);
              startActivity(i);
              finish();
              break;
            }
            // Any other state starts no loads, so the list keeps its initial contents.
            default:
              break;
          }
        } else {
          Intent i = new Intent(thisActivity, MiaoCardTemplateLevelActivity.class);
          i.putExtra("mall_id", mallId);
          startActivity(i);
          finish();
        }
        break;
      }
      case 90115: {
        CardTemplateRightModel m = (CardTemplateRightModel)msg.obj;
        // Only replies tagged arg1 2 fill the strip, and a null model is ignored.
        if (msg.arg1 == 2) {
          if (m != null) {
            setupSuprizeList(m);
          }
        }
        break;
      }
      case 90116: {
        // This reply and the next are only logged, so the strip keeps whatever it already held.
        LogUtil.logD("getcardtempalteright data error");
        break;
      }
      case 90117: {
        LogUtil.logD("getcardtempalteright no data");
        break;
      }
      case 90118: {
        CardInstantRightModel m = (CardInstantRightModel)msg.obj;
        // The arg1 tag chooses the section: 2 fills the daily strip, 1 fills the base list; other
        // tags and a null model are ignored.
        if (m != null) {
          if (msg.arg1 == 2) {
            setupMyDailyRights(m);
          } else if (msg.arg1 == 1) {
            setupMyBaseListView(m);
          }
        }
        break;
      }
      case 90110:
      case 90111: {
        // Both codes show the empty view instead of the list contents.
        showEmptyView();
        break;
      }
      case 90109: {
        UserCardInfoModel card = (UserCardInfoModel)msg.obj;
        // A null card counts as a failure and shows the empty view, like 90110 and 90111.
        if (card != null) {
          setupCardInfo(card);
        } else {
          showEmptyView();
        }
        break;
      }
    }
  }

  /**
   * Appends to the shared list rather than replacing it; a null or empty reply leaves the strip
   * and its section visibility unchanged.
   */
  private void setupSuprizeList(CardTemplateRightModel m) {
    if (m.cardTemplateRights != null && m.cardTemplateRights.size() > 0) {
      suprizeList.addAll(m.cardTemplateRights);
      mRecycleViewSuprize.getAdapter().notifyDataSetChanged();
      mSuprizeContent.setVisibility(View.VISIBLE);
      mListview.setVisibility(View.VISIBLE);
    }
  }

  private void setupMyDailyRights(CardInstantRightModel m) {
    if (m.rightsList != null && m.rightsList.size() > 0) {
      // Cleared before filling so a reload after a used right replaces the strip instead of
      // growing it; an empty reply keeps the old items.
      dailyList.clear();
      dailyList.addAll(m.rightsList);
      mRecycleViewDaily.getAdapter().notifyDataSetChanged();
      mRecycleViewDaily.setVisibility(View.VISIBLE);
      mListview.setVisibility(View.VISIBLE);
    }
  }

  private void setupMyBaseListView(CardInstantRightModel m) {
    // An empty or null reply leaves dataSet as it was, so the footer checks below still see any
    // earlier rights.
    if (m.rightsList != null && m.rightsList.size() > 0) {
      dataSet.clear();
      dataSet.addAll(m.rightsList);
      listAdapter.notifyDataSetChanged();
      mListview.setVisibility(View.VISIBLE);
      mMoreMyRights.setOnClickListener(this);
    }
    // A cap of 0 means no limit in getCount, so the expand button appears only for a real cap;
    // with 5 rights and a cap of 3 it appears, and with 3 rights the last branch hides it.
    if (dataSet.size() > listAdapter.getMaxSize() && listAdapter.getMaxSize() != 0) {
      //增加展开更多
      mFooterTop.setVisibility(View.VISIBLE);
      mExpandListBtn.setVisibility(View.VISIBLE);
      // onClick reads this tag to decide whether the next tap expands or collapses.
      mExpandListBtn.setTag("colspaned");
      mExpandListBtn.setOnClickListener(this);
    } else if (dataSet.size() == 0) {
      mFooterTop.setVisibility(View.VISIBLE);
      mExpandListBtn.setVisibility(View.GONE);
      mRightseEmptyLine.setVisibility(View.VISIBLE);
      // Only statuses 1 and 2 have a message; any other status shows the empty line with the
      // message view left as it was.
      if (m.rightsStatus == 1) {
        mBaseRightsEmptyMsg.setText("您还没有基础特权哦～");
        mBaseRightsEmptyMsg.setVisibility(View.VISIBLE);
      } else if (m.rightsStatus == 2) {
        mBaseRightsEmptyMsg.setText("您的基础特权已经过期～");
        mBaseRightsEmptyMsg.setVisibility(View.VISIBLE);
      }
    } else {
      mFooterTop.setVisibility(View.GONE);
      mExpandListBtn.setVisibility(View.GONE);
    }
  }

  private void setupNotification(UserCardInfoModel card) {
    mNotification.setVisibility(View.VISIBLE);
    mNotification.setFactory(new ViewSwitcher.ViewFactory() {
      @Override
      public View makeView() {
        return thisActivity.getLayoutInflater().inflate(R.layout.activity_miaocard_cardinfo_notification_item, null);
      }
    });
    next();
  }

  /**
   * Records the choice in shared preferences so the next visit opens with the balance shown;
   * Editor.apply exists from API 9, hence the annotation.
   */
  @TargetApi(9)
  private void showAmount(UserCardInfoModel card) {
    // The eye click listener reads this tag to decide which way to toggle.
    eye.setTag("show");
    eye.setImageResource(R.drawable.eyes_open);
    cardAmount.setText("余额：" + FormatUtil.formatBigAmount(card.totalAmount));
    SharePreferenceHelper.getInstance().getSharedPreferences().edit().putBoolean("miaocard.showAmout", true).apply();
  }

  @TargetApi(9)
  private void hideAmont() {
    eye.setTag("hide");
    eye.setImageResource(R.drawable.eyes_close);
    cardAmount.setText("余额：****");
    SharePreferenceHelper.getInstance().getSharedPreferences().edit().putBoolean("miaocard.showAmout", false).apply();
  }

  private void setupCardInfo(final UserCardInfoModel card) {
    // An empty background URL leaves whatever image the view already has.
    if (!TextUtils.isEmpty(card.background)) {
      cardBackground.setImageUrl(card.background);
    }
    cardLogo.setImageUrl(card.mallLogoUrl);
    cardName.setText(card.mallName);
    // The logo and name are filled but then hidden, so they show only if this visibility is
    // changed.
    cardLogo.setVisibility(View.GONE);
    cardName.setVisibility(View.GONE);

    // With no stored choice the default is false, so a first visit shows the balance masked.
    if (SharePreferenceHelper.getInstance().getSharedPreferences().getBoolean("miaocard.showAmout", false)) {
      showAmount(card);
    } else {
      hideAmont();
    }

    // A saving of zero or less hides the line and clears its text, so a rebind never leaves an
    // older figure visible.
    if (card.saveAmount > 0) {
      cardSaveAmount.setVisibility(View.VISIBLE);
      cardSaveAmount.setText("帮您节省" + FormatUtil.formatBigAmount(card.saveAmount));
    } else {
      cardSaveAmount.setVisibility(View.GONE);
      cardSaveAmount.setText(null);
    }
    suitableShops.setText("喵卡支付适用商户 (" + card.supportStoreNum + ")");

    // Click listeners are attached only here, so taps on the balance, shops, charge and show views
    // do nothing before card info arrives.
    findViewById(R.id.amout_content).setOnClickListener(this);
    suitableShopsContent.setOnClickListener(this);

    helperUrl = card.helpAndServiceUrl;
    View chargeView = findViewById(R.id.charge);
    chargeView.setOnClickListener(this);
    chargeView.setVisibility(View.VISIBLE);

    View showView = findViewById(R.id.show);
    showView.setOnClickListener(this);
    showView.setVisibility(View.VISIBLE);

    eye.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        // The tag is always set by showAmount or hideAmont before this listener exists, so it is
        // never null here.
        if ("hide".equals(eye.getTag().toString())) {
          showAmount(card);
        } else {
          hideAmont();
        }
      }
    });

    mListview.setVisibility(View.VISIBLE);
  }

  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.more_suprize) {
      Properties properties = new Properties();
      properties.put("mallId", mallId + "");
      properties.put("cardNo", cardNo);
      TBSUtil.ctrlClicked(thisActivity, "DailyRightsAll", properties);
      Intent i = new Intent(thisActivity, MiaoCardAllSupriseListActivity.class);
      i.putExtra("templateId", templateId);
      i.putExtra("mall_id_key", mallId);
      i.putExtra("card_no", cardNo);
      startActivity(i);
    } else if (v.getId() == R.id.amout_content) {
      Properties properties = new Properties();
      properties.put("mallId", mallId + "");
      properties.put("cardNo", cardNo);
      TBSUtil.ctrlClicked(thisActivity, "BalanceEnter", properties);
      Intent intent = new Intent();
      intent.setClass(this, MiaoCardOrderActivity.class);
      intent.putExtra("miaocard_no", cardNo);
      startActivity(intent);
    } else if (v.getId() == R.id.helper) {
      // Nothing happens until card info has supplied a URL.
      if (helperUrl != null) {
        NavUtil.startWithUrl(MiaoCardDetailActivity.this, helperUrl);
      }
    } else if (v.getId() == R.id.suitable_content) {
      Properties properties = new Properties();
      properties.put("mallId", mallId + "");
      properties.put("cardNo", cardNo);
      TBSUtil.ctrlClicked(thisActivity, "ValidShops", properties);
      // The first tap queries categories and the 61037 reply opens the list; later taps reuse the
      // cached categories directly.
      if (mCategoryList.size() == 0) {
        queryCategory();
      } else {
        startShopListActivity(mCategoryList);
      }
    } else if (v.getId() == R.id.show) {
      Properties properties = new Properties();
      properties.put("mallId", mallId + "");
      properties.put("cardNo", cardNo);
      TBSUtil.ctrlClicked(thisActivity, "PayEnter", properties);
      Intent intent = new Intent(MiaoCardDetailActivity.this, PayOnsiteNewActivity.class);
      intent.putExtra("from_where", 3);
      startActivity(intent);
    } else if (v.getId() == R.id.charge) {
      Properties properties = new Properties();
      properties.put("mallId", mallId + "");
      properties.put("cardNo", cardNo);
      TBSUtil.ctrlClicked(thisActivity, "Recharge", properties);
      LeaguerReChargeActivity_.intent(MiaoCardDetailActivity.this).cardNo(cardNo).start();
    } else if (v.getId() == R.id.expand_more) {
      // The tag starts as "colspaned" from setupMyBaseListView; expanding lifts the cap to 100
      // rows, collapsing restores Max_Size, and both refresh the list.
      if ("colspaned".equals(mExpandListBtn.getTag())) {
        listAdapter.setMaxSize(100);
        listAdapter.notifyDataSetChanged();
        mExpandListBtn.setTag("expanded");
        mExpandText.setText("收起权益");
        mExpandArraw.setImageResource(R.drawable.arrow_up);
      } else {
        listAdapter.setMaxSize(Max_Size);
        listAdapter.notifyDataSetChanged();
        mExpandListBtn.setTag("colspaned");
        mExpandText.setText("展开权益");
        mExpandArraw.setImageResource(R.drawable.arrow_down);
      }
    } else if (v.getId() == R.id.myrights_more) {
      Properties properties = new Properties();
      properties.put("mallId", mallId + "");
      properties.put("cardNo", cardNo);
      TBSUtil.ctrlClicked(thisActivity, "MyBasicRightsAll", properties);
      // Opens the full rights page through a deep link carrying the current card number and mall
      // id as query parameters.
      NavUtil.startWithUrl(this, "miaojie://miaocard/cardUserRights?cardNo=" + cardNo + "&mallId=" + mallId);
    }
  }

  private void queryCategory() {
    NewSearchTipParam param = new NewSearchTipParam();
    param.mallId = mallId;
    // Falls back to the literal city code when no city has been stored.
    String cityCode = SharePreferenceHelper.getInstance().getSharedPreferences().getString("CITY_CODE_KEY", "0571");
    String userId = String.valueOf(PersonalModel.getInstance().getCurrentUserId());
    if (!TextUtils.isEmpty(userId)) {
      param.userId = userId;
    }

    param.cityCodeOrName = cityCode;
    // Destroying any earlier query first keeps only one category request alive when the row is
    // tapped repeatedly.
    if (mQueryCategoryBusiness != null) {
      mQueryCategoryBusiness.destroy();
      mQueryCategoryBusiness = null;
    }
    mQueryCategoryBusiness = new QueryCategoryBusiness(handler, thisActivity);
    mQueryCategoryBusiness.query(param);
  }

  /**
   * Preselects the first category when the list has any; the whole list travels as a Serializable
   * in the bundle. startActivity with a class, bundle and flag is a helper from the superclass.
   */
  private void startShopListActivity(ArrayList<MallCategoryInfo> list) {
    Bundle bundle = new Bundle();
    bundle.putLong("mall_id_key", mallId);
    if (list.size() > 0) {
      bundle.putLong("category_id_key", list.get(0).categoryId);
      bundle.putString("category_name_key", list.get(0).categoryName);
    }
    bundle.putSerializable("category_list_key", list);
    bundle.putBoolean("queue_shop_top", false);
    bundle.putBoolean("support_floor", false);
    bundle.putString("default_tag_id", "14");
    startActivity(ShoppingListActivity.class, bundle, false);
  }

  /**
   * Adds a 20 pixel right gap after each item except the first and the last two. With 3 rights the
   * adapter has 5 positions, 0 to 4: positions 0, 3 and 4 get no gap, while 1 and 2 get 20.
   */
  public static class RightsItemDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
      int position = ((RecyclerView.LayoutParams)view.getLayoutParams()).getViewPosition();
      if (position == 0 || position == parent.getAdapter().getItemCount() - 1 || position == parent.getAdapter().getItemCount() - 2) {
        outRect.set(0, 0, 0, 0);
      } else {
        outRect.set(0, 0, 20, 0);// 这样写在 getItemOffsets 方法中为你的 Item 添加附加属性
      }
    }
  }

  /**
   * Wraps the rights with a spacer at each end, so the count is the list size plus 2 and position
   * p shows list item p - 1. With 2 rights there are 4 positions: 0 and 3 are spacers, 1 shows
   * item 0 and 2 shows item 1.
   */
  public static class InstantRightsRecyclerViewAdapter extends RecyclerView.Adapter<ItemHolder> {
    private static final int space = 1;
    private static final int view = 2;

    private Activity thisActivity;
    private RecyclerView outContext;
    private List<IntantRight> cardInstantRights;

    public InstantRightsRecyclerViewAdapter(Activity context, RecyclerView outContext, List<IntantRight> cardInstantRights) {
      this.thisActivity = context;
      this.outContext = outContext;
      this.cardInstantRights = cardInstantRights;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
      View v;
      if (viewType == space) {
        v = new View(thisActivity);
        // Spacers are 20dp wide and as tall as the strip, converted to pixels for the layout
        // params.
        v.setMinimumWidth(UIUtils.dip2px(thisActivity, 20));
        v.setLayoutParams(new RecyclerView.LayoutParams(UIUtils.dip2px(thisActivity, 20), ViewGroup.LayoutParams.MATCH_PARENT));
      } else {
        v = thisActivity.getLayoutInflater().inflate(R.layout.activity_miaocard_suprise_view_item, outContext, false);
      }
      ItemHolder holder = new ItemHolder(v);
      return holder;
    }

    @Override
    public void onBindViewHolder(ItemHolder itemHolder, int position) {
      // Spacer holders hold plain Views with no child ids, so only content positions are bound.
      if (this.getItemViewType(position) == view) {
        final IntantRight cardInstantRight = this.cardInstantRights.get(position - 1);
        itemHolder.icon.setImageUrl(cardInstantRight.logoUrl);
        itemHolder.title.setText(cardInstantRight.name);
        itemHolder.picture.setImageUrl(cardInstantRight.picUrl);
        // INVISIBLE rather than GONE keeps the remaining-count slot's space, so these items line
        // up with the template ones.
        itemHolder.remainNum.setVisibility(View.INVISIBLE);
        // Expiry is checked first, so an expired right shows as expired even if it was also used.
        if (cardInstantRight.isOverDue == 1) {
          itemHolder.status.setText("已过期");
        } else {
          if (cardInstantRight.isUsed == 1) {
            itemHolder.status.setText("已使用");
          } else {
            itemHolder.status.setText("立即使用");
          }
        }
        itemHolder.status.setTextColor(thisActivity.getResources().getColor(R.color.L));
        itemHolder.status.setBackgroundResource(R.drawable.bg_button_black_border);
        itemHolder.itemView.setOnClickListener(new OnClickListener() {
          @Override
          public void onClick(View v) {
            // A right with instance id 0 has no target, so tapping it does nothing.
            if (cardInstantRight.rightsInstantId != 0) {
              NavUtil.startWithUrl(thisActivity, "miaojie://coupon/instance?instanceId=" + cardInstantRight.rightsInstantId);
            }
          }
        });
      }
    }

    @Override
    public int getItemViewType(int position) {
      if (position == 0 || position == getItemCount() - 1) {
        return space;
      }
      return view;
    }

    @Override
    public int getItemCount() {
      return cardInstantRights.size() + 2;
    }
  }

  /**
   * Same spacer layout and position mapping as the instant adapter. The which field selects the
   * mode: null gives the claim text and DailyRightsEnter tracking used on this screen, and
   * non-null gives the open-card text, no status background and RightsEnter tracking.
   */
  public static class TemplateRightsRecyclerViewAdapter extends RecyclerView.Adapter<ItemHolder> {
    private static final int space = 1;
    private static final int view = 2;

    public static final String PREVIEACTIVITY = "previewactivity";

    private String which;
    private Activity thisActivity;
    private RecyclerView outContext;
    private List<TemplateRight> cardTemplateRights;
    private String mCardNo;
    private long mallId;
    private long templateId;

    /**
     * Records which and passes a null card number, so this mode tracks the template id instead of
     * a card.
     */
    public TemplateRightsRecyclerViewAdapter(Activity activity, long mallId, long templateId, String which, RecyclerView outContext, List<TemplateRight> cardTemplateRights) {
      this(activity, null, mallId, templateId, outContext, cardTemplateRights);
      this.which = which;
    }

    public TemplateRightsRecyclerViewAdapter(Activity context, String cardNo, long mallId, long templateId, RecyclerView outContext, List<TemplateRight> cardTemplateRights) {
      this.thisActivity = context;
      this.outContext = outContext;
      this.mallId = mallId;
      this.templateId = templateId;
      this.mCardNo = cardNo;
      this.cardTemplateRights = cardTemplateRights;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
      View v;
      if (viewType == space) {
        v = new View(thisActivity);
        v.setMinimumWidth(UIUtils.dip2px(thisActivity, 20));
        v.setLayoutParams(new RecyclerView.LayoutParams(UIUtils.dip2px(thisActivity, 20), ViewGroup.LayoutParams.MATCH_PARENT));
      } else {
        v = thisActivity.getLayoutInflater().inflate(R.layout.activity_miaocard_suprise_view_item, outContext, false);
      }
      ItemHolder holder = new ItemHolder(v);
      return holder;
    }

    @Override
    public void onBindViewHolder(ItemHolder itemHolder, int position) {
      if (this.getItemViewType(position) == view) {
        final TemplateRight cardTemplateRight = this.cardTemplateRights.get(position - 1);
        if (cardTemplateRight.isNew != 0) {
          itemHolder.newTag.setVisibility(View.VISIBLE);
        } else {
          itemHolder.newTag.setVisibility(View.GONE);
        }
        itemHolder.icon.setImageUrl(cardTemplateRight.logoUrl);
        itemHolder.title.setText(cardTemplateRight.name);
        itemHolder.picture.setImageUrl(cardTemplateRight.picUrl);
        // Shows the remaining stock, for example "最后5份" when surplusNum is 5.
        itemHolder.remainNum.setText("最后" + cardTemplateRight.surplusNum + "份");
        itemHolder.status.setTextColor(thisActivity.getResources().getColor(R.color.L));
        if (which == null) {
          if (cardTemplateRight.isOverDue == 1) {
            itemHolder.status.setText("已过期");
          } else {
            itemHolder.status.setText("领取");
          }
        } else {
          if (cardTemplateRight.isOverDue == 1) {
            itemHolder.status.setText("已过期");
          } else {
            itemHolder.status.setText("开卡领取");
          }
          // Resource 0 removes the status background in this mode.
          itemHolder.status.setBackgroundResource(0);
        }
        itemHolder.itemView.setOnClickListener(new OnClickListener() {
          @Override
          public void onClick(View v) {
            // An issued instance opens directly; otherwise the click is tracked by mode and the
            // detail page opens by snapshot id and mall id.
            if (cardTemplateRight.rightsInstantId != 0) {
              NavUtil.startWithUrl(thisActivity, "miaojie://coupon/instance?instanceId=" + cardTemplateRight.rightsInstantId);
            } else {
              if (which == null) {
                Properties properties = new Properties();
                properties.put("mallId", mallId + "");
                properties.put("cardNo", mCardNo);
                properties.put("snapshotId", cardTemplateRight.rightsSnapShotId + "");
                TBSUtil.ctrlClicked(thisActivity, "DailyRightsEnter", properties);
              } else {
                Properties properties = new Properties();
                properties.put("mallId", mallId + "");
                properties.put("tmplId", templateId + "");
                properties.put("snapshotId", cardTemplateRight.rightsSnapShotId + "");
                properties.put("type", "daily");
                TBSUtil.ctrlClicked(thisActivity, "RightsEnter", properties);
              }
              NavUtil.startWithUrl(thisActivity, "miaojie://coupon/detail?snapshotId=" + cardTemplateRight.rightsSnapShotId + "&mallId=" + mallId);
            }
          }
        });
      }
    }

    @Override
    public int getItemViewType(int position) {
      if (position == 0 || position == getItemCount() - 1) {
        return space;
      }
      return view;
    }

    @Override
    public int getItemCount() {
      return cardTemplateRights.size() + 2;
    }
  }

  /**
   * Looks up the child views once per holder; for spacer holders every lookup returns null, which
   * is why the adapters bind only content positions.
   */
  public static class ItemHolder extends RecyclerView.ViewHolder {
    public ImageView newTag;
    public MJUrlImageView backgroud;

    public CircleImageView icon;
    public TextView title;
    public MJUrlImageView picture;
    public TextView remainNum;
    public TextView status;

    public ItemHolder(View itemView) {
      super(itemView);
      newTag = (ImageView)itemView.findViewById(R.id.tag_new);
      backgroud = (MJUrlImageView)itemView.findViewById(R.id.backgroud);

      icon = (CircleImageView)itemView.findViewById(R.id.icon);
      title = (TextView)itemView.findViewById(R.id.title);
      picture = (MJUrlImageView)itemView.findViewById(R.id.picture);
      remainNum = (TextView)itemView.findViewById(R.id.remain_num);
      status = (TextView)itemView.findViewById(R.id.status);
    }
  }

  /**
   * Reloads only the list that holds the used instance, checking the daily strip before the base
   * list and reloading at most one; an id in neither list does nothing.
   */
  public void onEvent(MiaoCardRightsUsedEvent event) {
    if (!isFinishing()) {
      int i = 0;
      int size = dailyList.size();
      for (i = 0; i < size; i++) {
        if (dailyList.get(i).rightsInstantId == event.instanceId) {
          getDaily();
          return;
        }
      }
      size = dataSet.size();
      for (i = 0; i < size; i++) {
        if (dataSet.get(i).rightsInstantId == event.instanceId) {
          getBaseRights();
          return;
        }
      }
    }
  }

  /**
   * Serves the list's own rows from the shared dataSet, showing at most maxSize of them.
   */
  public static class BaseRightsListAdapter extends BaseAdapter {

    private MiaoCardDetailActivity thisActivity;
    private List<IntantRight> dataSet;
    /**
     * Zero or negative means no cap; the activity sets it to Max_Size right after creating the
     * adapter.
     */
    private int maxSize = 0;

    public BaseRightsListAdapter(MiaoCardDetailActivity thisActivity, List<IntantRight> dataSet) {
      this.thisActivity = thisActivity;
      this.dataSet = dataSet;
    }

    public void setMaxSize(int max) {
      this.maxSize = max;
    }

    public int getMaxSize() {
      return maxSize;
    }

    @Override
    public int getCount() {
      // For example, with 5 rights a cap of 3 gives 3 rows, a cap of 100 gives 5, and a cap of 0
      // gives 5.
      if (maxSize <= 0) {
        return dataSet.size();
      } else {
        return Math.min(maxSize, dataSet.size());
      }
    }

    @Override
    public Object getItem(int position) {
      return null;
    }

    @Override
    public long getItemId(int position) {
      return 0;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      // Reuses the recycled row when there is one; inflating with a null parent is why
      // InflateParams is suppressed.
      if (convertView == null) {
        convertView = thisActivity.getLayoutInflater().inflate(R.layout.activity_miaocard_list_item, null);
      }
      final IntantRight intantRight = this.dataSet.get(position);

      MJUrlImageView background = (MJUrlImageView)convertView.findViewById(R.id.backgroud);
      CircleImageView icon = (CircleImageView)convertView.findViewById(R.id.icon);
      TextView title = (TextView)convertView.findViewById(R.id.title);
      TextView subtitle = (TextView)convertView.findViewById(R.id.subtitle);

      icon.setImageUrl(intantRight.logoUrl);
      title.setText(intantRight.storeName);
      subtitle.setText(intantRight.name);

      View line = convertView.findViewById(R.id.item_line);
      line.setBackgroundResource(R.drawable.card_item_line_dark);
      // The line and background are set on every bind, so a recycled row always gets the dark
      // style.
      convertView.setBackgroundColor(Color.parseColor("#422318"));

      convertView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Mall id and card number are read from the activity at tap time, so a card found
          // through 90106 is the one tracked; instance id 0 makes the tap do nothing.
          if (intantRight.rightsInstantId != 0) {
            Properties properties = new Properties();
            properties.put("mallId", thisActivity.mallId + "");
            properties.put("cardNo", thisActivity.cardNo);
            TBSUtil.ctrlClicked(thisActivity, "MyBasicRightsEnter", properties);
            NavUtil.startWithUrl(thisActivity, "miaojie://coupon/instance?instanceId=" + intantRight.rightsInstantId);
          }
        }
      });
      return convertView;
    }
  }
}
