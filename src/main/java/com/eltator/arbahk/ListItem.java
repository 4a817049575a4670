/*
 * Plain holder for rows of several different lists. Each constructor fills only the fields of its
 * own kind of row, and the rest keep Java's defaults of null or 0.
 */
package com.eltator.arbahk;

public class ListItem {
    String title_o ;
    String dsc ;
    String dscption ;
    int img ;
    int min_point ;
    String price ;
    String Urlimg ;
    String title ;
    int id ;
    int id_offer ;
    int TimeView ;
    int Point ;
    String urlOffer ;
    String PackageN ;
    int point_rem ;
    int installs ;
    String country ;

    String name_user ;
    String email_user ;
    int point_user ;
    String country_user ;

    /**
     * Icon-resource row: an image id, a title and a description.
     */
    public ListItem(int img , String title_o , String dsc ){
        this.img = img ;
        this.title_o = title_o ;
        this.dsc = dsc ;

    }
    /**
     * Offer row; it sets id_offer through country and leaves the user and store fields empty.
     */
    public ListItem(int id_offer, String Urlimg , String title,String dscption
    ,int Point , int TimeView , String urlOffer,String PackageN,int point_rem,int installs,String country)
    {
        this.id_offer = id_offer ;
        this.Urlimg = Urlimg ;
        this.title = title ;
        this.dscption = dscption ;
        this.Point = Point ;
        this.TimeView = TimeView ;
        this.urlOffer = urlOffer ;
        this.PackageN = PackageN ;
        this.point_rem = point_rem ;
        this.installs = installs ;
        this.country = country ;

    }


    /**
     * User row: name, email, point total and country.
     */
    public ListItem(String name_user , String email_user, int point_user, String country_user){
        this.name_user = name_user ;
        this.email_user = email_user ;
        this.point_user = point_user ;
        this.country_user = country_user ;

    }


    /**
     * Row with id, image URL, title, min_point and price; it reuses the same Urlimg and title
     * fields as the offer row.
     */
    public ListItem(int id, String Urlimg , String title,int min_point,String price )
    {
        this.id = id ;
        this.Urlimg = Urlimg ;
        this.title = title ;
        this.min_point = min_point ;
        this.price = price ;
    }
}
