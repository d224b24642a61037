/*
 * Pairs a notification count with the list of notification entries.
 */
package com.zalnelix.phone.android.yaodian.circle.entity;

import java.util.List;

public class InformMessageData {

    public InformNum informNum;
    public List<InformMessage> informList;
}
