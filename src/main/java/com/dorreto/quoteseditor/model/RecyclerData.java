/*
 * Bundle of six named package strings, each paired with an Integer status, plus one ad-choice
 * Integer. Everything is set once through the thirteen-argument constructor and can be changed
 * afterwards through the setters. The class does no validation, parsing or defaulting of its own,
 * so whatever the caller passes, including null, is stored as given.
 */
package com.dorreto.quoteseditor.model;

public class RecyclerData {

    private String package_splash, package_main, package_exit, package_open, package_native, package_banner;
    /**
     * These are boxed Integer values, so any of them can be null. Unboxing a null into an int
     * throws NullPointerException.
     */
    private Integer package_splash_status, package_main_status, package_exit_status, package_open_status, package_native_status, package_banner_status, package_ad_choice;

    /**
     * Arguments arrive in name/status pairs: splash, main, exit, open, native, banner, then the ad
     * choice. The body assigns them in a different order, but every field is set from its matching
     * parameter. Callers must still pass the pairs in this positional order, because a swapped
     * pair still compiles when the types match.
     */
    public RecyclerData(String package_splash, Integer package_splash_status, String package_main, Integer package_main_status, String package_exit, Integer package_exit_status, String package_open, Integer package_open_status, String package_native, Integer package_native_status, String package_banner, Integer package_banner_status, Integer package_ad_choice) {
        this.package_splash = package_splash;
        this.package_splash_status = package_splash_status;
        this.package_main = package_main;
        this.package_main_status = package_main_status;
        this.package_exit = package_exit;
        this.package_exit_status = package_exit_status;
        // The banner and native pairs are assigned before open. The order has no effect, since
        // each line writes only its own field.
        this.package_banner = package_banner;
        this.package_banner_status = package_banner_status;
        this.package_native = package_native;
        this.package_native_status = package_native_status;
        this.package_open = package_open;
        this.package_open_status = package_open_status;
        this.package_ad_choice = package_ad_choice;
    }

    public Integer getPackage_ad_choice() {
        return package_ad_choice;
    }

    public String getPackage_banner() {
        return package_banner;
    }

    public Integer getPackage_banner_status() {
        return package_banner_status;
    }

    public String getPackage_exit() {
        return package_exit;
    }

    public Integer getPackage_exit_status() {
        return package_exit_status;
    }

    public String getPackage_main() {
        return package_main;
    }

    public Integer getPackage_main_status() {
        return package_main_status;
    }

    public String getPackage_native() {
        return package_native;
    }

    public Integer getPackage_native_status() {
        return package_native_status;
    }

    public String getPackage_open() {
        return package_open;
    }

    public Integer getPackage_open_status() {
        return package_open_status;
    }

    public String getPackage_splash() {
        return package_splash;
    }

    public Integer getPackage_splash_status() {
        return package_splash_status;
    }

    public void setPackage_ad_choice(Integer package_ad_choice) {
        this.package_ad_choice = package_ad_choice;
    }

    public void setPackage_banner(String package_banner) {
        this.package_banner = package_banner;
    }

    public void setPackage_banner_status(Integer package_banner_status) {
        this.package_banner_status = package_banner_status;
    }

    public void setPackage_exit(String package_exit) {
        this.package_exit = package_exit;
    }

    public void setPackage_exit_status(Integer package_exit_status) {
        this.package_exit_status = package_exit_status;
    }

    public void setPackage_main(String package_main) {
        this.package_main = package_main;
    }

    public void setPackage_main_status(Integer package_main_status) {
        this.package_main_status = package_main_status;
    }

    public void setPackage_native(String package_native) {
        this.package_native = package_native;
    }

    public void setPackage_native_status(Integer package_native_status) {
        this.package_native_status = package_native_status;
    }

    public void setPackage_open(String package_open) {
        this.package_open = package_open;
    }

    public void setPackage_open_status(Integer package_open_status) {
        this.package_open_status = package_open_status;
    }

    public void setPackage_splash(String package_splash) {
        this.package_splash = package_splash;
    }

    public void setPackage_splash_status(Integer package_splash_status) {
        this.package_splash_status = package_splash_status;
    }
}
