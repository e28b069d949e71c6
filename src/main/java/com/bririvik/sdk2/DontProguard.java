package com.bririvik.sdk2;

/**
 * ProGuard 난독화로 인하여 제외 되어야 하는 클래스들의 인터페이스이다.
 * 본 인터페이스를 상속하는 모든 클래스들은 ProGuard 난독화에서 제외된다.
 */
public interface DontProguard {

}
