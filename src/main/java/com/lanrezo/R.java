package com.lanrezo;

public final class R {
  private R() {}

  public static final class color {
    private color() {}

    public static int ic_launcher_background = 0x7f050070;
  }

  public static final class drawable {
    private drawable() {}

    public static int node_modules_reactnativegoogleplacesautocomplete_images_powered_by_google_on_white = 0x7f0700f0;
    public static int node_modules_reactnavigation_elements_lib_module_assets_backicon = 0x7f0700f1;
    public static int node_modules_reactnavigation_elements_lib_module_assets_backiconmask = 0x7f0700f2;
    public static int node_modules_reactnavigation_elements_lib_module_assets_clearicon = 0x7f0700f3;
    public static int node_modules_reactnavigation_elements_lib_module_assets_closeicon = 0x7f0700f4;
    public static int node_modules_reactnavigation_elements_lib_module_assets_searchicon = 0x7f0700f5;
    public static int rn_edit_text_material = 0x7f070107;
    public static int src_assets_images_brands_beryieslogo = 0x7f070109;
    public static int src_assets_images_brands_bhetlogo = 0x7f07010a;
    public static int src_assets_images_brands_dobbyslogo = 0x7f07010b;
    public static int src_assets_images_brands_elysialogo = 0x7f07010c;
    public static int src_assets_images_brands_iglulogo = 0x7f07010d;
    public static int src_assets_images_brands_myalphonsologo = 0x7f07010e;
    public static int src_assets_images_zizologo = 0x7f07010f;
    public static int src_assets_images_zizologosq = 0x7f070110;
  }

  public static final class integer {
    private integer() {}

    public static int react_native_dev_server_port = 0x7f090043;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int ic_launcher = 0x7f0d0000;
    public static int ic_launcher_foreground = 0x7f0d0001;
    public static int ic_launcher_monochrome = 0x7f0d0002;
    public static int ic_launcher_round = 0x7f0d0003;
  }

  public static final class raw {
    private raw() {}

    public static int keep = 0x7f0f0001;
  }

  public static final class string {
    private string() {}

    public static int app_name = 0x7f10001f;
    public static int react_native_dev_server_ip = 0x7f1000e5;
  }

  public static final class style {
    private style() {}

    public static int AppTheme = 0x7f11000d;
  }

  public static final class xml {
    private xml() {}

    public static int update_paths = 0x7f130003;
  }
}
