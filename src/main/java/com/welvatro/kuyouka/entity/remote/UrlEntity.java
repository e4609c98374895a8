package com.welvatro.kuyouka.entity.remote;

/**
 * Reply of getUrl in Api; only its status is used.
 */
public class UrlEntity extends BaseEntity {
}
