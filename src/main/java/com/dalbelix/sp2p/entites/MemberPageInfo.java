package com.dalbelix.sp2p.entites;

/**
 * Element type of the grouped member-info pages; the code names it without reading members.
 */
public class MemberPageInfo {
}
