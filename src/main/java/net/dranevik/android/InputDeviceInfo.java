/*
 * Holds the vendor id, product id and name of one input device as strings, each defaulting to
 * empty, plus a flag saying whether a key layout file was found. It also derives the two base file
 * names used when searching for that file.
 */
package net.dranevik.android;

class InputDeviceInfo {
  public String getFirstNameForKeyLayout() {
    // With vendor "1acc" and product "0003" this yields Vendor_1acc_Product_0003.
    return "Vendor_" + vendor_ + "_Product_" + product_;
  }

  public String getSecondNameForKeyLayout() {
    // Every character other than an ASCII letter, digit, underscore or hyphen becomes an
    // underscore, so "Pad 2.0" gives Pad_2_0.
    return name_.replaceAll("[^0-9a-zA-Z_-]", "_");
  }

  public boolean getHasKeyLayoutFlag() {
    return has_key_layout_flag_;
  }

  public String getName() {
    return name_;
  }

  public String getProduct() {
    return product_;
  }

  public String getVendor() {
    return vendor_;
  }

  public void setHasLayoutFlag(boolean key_layout) {
    has_key_layout_flag_ = key_layout;
  }

  public void setName(String name) {
    name_ = name;
  }

  public void setProduct(String product) {
    product_ = product;
  }

  public void setVendor(String vendor) {
    vendor_ = vendor;
  }

  private boolean has_key_layout_flag_ = false;
  private String vendor_ = "";
  private String product_ = "";
  private String name_ = "";
}
