package service;

// Retrofit service RequestManager creates; the login itself goes through OkHttp
public interface LoginService {
}
