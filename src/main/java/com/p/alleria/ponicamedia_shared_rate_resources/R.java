package com.p.alleria.ponicamedia_shared_rate_resources;

public final class R {
  private R() {}

  public static final class drawable {
    public static int sharedrate_11_emoji0 = 2131231630;

    public static int sharedrate_11_emoji1 = 2131231631;

    public static int sharedrate_11_emoji2 = 2131231632;

    public static int sharedrate_11_emoji3 = 2131231633;

    public static int sharedrate_11_emoji4 = 2131231634;

    public static int sharedrate_11_emoji5 = 2131231635;

    public static int sharedrate_1_star_unactive = 2131231636;

    public static int sharedrate_2_star0 = 2131231637;

    public static int sharedrate_2_star1 = 2131231638;

    public static int sharedrate_2_star2 = 2131231639;

    public static int sharedrate_2_star3 = 2131231640;

    public static int sharedrate_2_star4 = 2131231641;

    public static int sharedrate_2_star5 = 2131231642;

    public static int sharedrate_2_star_unactive = 2131231643;

    public static int sharedrate_3_star_unactive = 2131231644;

    public static int sharedrate_4_star0 = 2131231645;

    public static int sharedrate_4_star1 = 2131231646;

    public static int sharedrate_4_star2 = 2131231647;

    public static int sharedrate_4_star3 = 2131231648;

    public static int sharedrate_4_star4 = 2131231649;

    public static int sharedrate_4_star5 = 2131231650;

    public static int sharedrate_4_star_unactive = 2131231651;

    public static int sharedrate_6_star0 = 2131231652;

    public static int sharedrate_6_star1 = 2131231653;

    public static int sharedrate_6_star2 = 2131231654;

    public static int sharedrate_6_star3 = 2131231655;

    public static int sharedrate_6_star4 = 2131231656;

    public static int sharedrate_6_star5 = 2131231657;

    public static int sharedrate_6_star_unactive = 2131231658;

    public static int sharedrate_bg10 = 2131231659;

    public static int sharedrate_bg11 = 2131231660;

    public static int sharedrate_bg1_1 = 2131231661;

    public static int sharedrate_bg1_2 = 2131231662;

    public static int sharedrate_bg2_1 = 2131231664;

    public static int sharedrate_bg2_2 = 2131231665;

    public static int sharedrate_bg3 = 2131231666;

    public static int sharedrate_bg4 = 2131231668;

    public static int sharedrate_bg5 = 2131231669;

    public static int sharedrate_bg6 = 2131231670;

    public static int sharedrate_bg7 = 2131231671;

    public static int sharedrate_bg8 = 2131231672;

    public static int sharedrate_bg9 = 2131231673;

    public static int sharedrate_button1 = 2131231675;

    public static int sharedrate_button3 = 2131231676;

    public static int sharedrate_button5 = 2131231677;

    public static int sharedrate_card1 = 2131231678;

    public static int sharedrate_close = 2131231679;

    public static int sharedrate_emoji0 = 2131231680;

    public static int sharedrate_emoji1 = 2131231681;

    public static int sharedrate_emoji2 = 2131231682;

    public static int sharedrate_emoji3 = 2131231689;

    public static int sharedrate_emoji4 = 2131231696;

    public static int sharedrate_emoji5 = 2131231697;

    public static int sharedrate_ic_angry = 2131231698;

    public static int sharedrate_ic_close = 2131231699;

    public static int sharedrate_ic_close_2 = 2131231700;

    public static int sharedrate_ic_close_3 = 2131231701;

    public static int sharedrate_ic_send = 2131231702;

    public static int sharedrate_img1 = 2131231703;

    public static int sharedrate_img2 = 2131231704;

    public static int sharedrate_img3 = 2131231705;

    public static int sharedrate_img4 = 2131231706;

    public static int sharedrate_img5 = 2131231707;

    public static int sharedrate_img6 = 2131231708;

    public static int sharedrate_img7 = 2131231709;

    public static int sharedrate_img8 = 2131231710;

    public static int sharedrate_img9 = 2131231711;

    public static int sharedrate_rect1000 = 2131231712;

    public static int sharedrate_send = 2131231713;

    public static int sharedrate_shadow = 2131231714;

    public static int sharedrate_star1 = 2131231715;

    private drawable() {
    }
  }

  public static final class string {
    public static int sharedrate_page1_title = 2131952700;

    public static int sharedrate_page2_button2 = 2131952701;

    public static int sharedrate_page2_title = 2131952702;

    public static int sharedrate_page3_subtitle = 2131952703;

    public static int sharedrate_page3_subtitle2 = 2131952704;

    public static int sharedrate_page3_title = 2131952705;

    private string() {
    }
  }
}
