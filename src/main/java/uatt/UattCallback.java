package uatt;

public interface UattCallback {}
