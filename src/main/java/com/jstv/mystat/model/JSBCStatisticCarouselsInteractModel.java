package com.jstv.mystat.model;

/** Interaction with a carousel item or popup ad. */
public class JSBCStatisticCarouselsInteractModel extends JSBCStatisticCarouselsImpModel {
}
