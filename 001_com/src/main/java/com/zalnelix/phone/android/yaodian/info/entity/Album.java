/*
 * Groups one album's header info with its related news, drugs, diseases and similar albums. Each
 * list starts empty rather than null, and each getter returns the stored list itself, so a caller
 * that changes a returned list changes the album.
 */
package com.zalnelix.phone.android.yaodian.info.entity;

import java.util.ArrayList;

public class Album {

    private AlbumInfo albumInfo;
    private ArrayList<AlbumNews> newsList = new ArrayList<AlbumNews>();
    private ArrayList<AlbumDrug> drugList = new ArrayList<AlbumDrug>();
    private ArrayList<AlbumDisease> diseaseList = new ArrayList<AlbumDisease>();
    private ArrayList<AlbumSimilar> similarAlbumList = new ArrayList<AlbumSimilar>();

    public AlbumInfo getAlbumInfo() {
        return albumInfo;
    }

    public ArrayList<AlbumDisease> getDiseaseList() {
        return diseaseList;
    }

    public ArrayList<AlbumDrug> getDrugList() {
        return drugList;
    }

    public ArrayList<AlbumNews> getNewsList() {
        return newsList;
    }

    public ArrayList<AlbumSimilar> getSimilarAlbumList() {
        return similarAlbumList;
    }

    public void setAlbumInfo(AlbumInfo albumInfo) {
        this.albumInfo = albumInfo;
    }

    /**
     * Each setter replaces the whole list, and passing null removes the empty default that readers
     * can otherwise rely on.
     */
    public void setDiseaseList(ArrayList<AlbumDisease> diseaseList) {
        this.diseaseList = diseaseList;
    }

    public void setDrugList(ArrayList<AlbumDrug> drugList) {
        this.drugList = drugList;
    }

    public void setNewsList(ArrayList<AlbumNews> newsList) {
        this.newsList = newsList;
    }

    public void setSimilarAlbumList(ArrayList<AlbumSimilar> similarAlbumList) {
        this.similarAlbumList = similarAlbumList;
    }
}
