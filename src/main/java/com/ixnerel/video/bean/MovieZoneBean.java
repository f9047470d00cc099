package com.ixnerel.video.bean;

import java.util.List;

/**
 * The movie service's list reply, as Gson reads it: {"data":{"movies":[{"movieId",
 * "movieNameCn", "movieCover"}, ...]}}. Field names are the reply's keys.
 */
public class MovieZoneBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<MoviesBean> movies;

        public List<MoviesBean> getMovies() {
            return movies;
        }
    }

    public static class MoviesBean {

        private String movieId;
        private String movieNameCn;
        private String movieCover;

        public String getMovieId() {
            return movieId;
        }

        public String getMovieNameCn() {
            return movieNameCn;
        }

        public String getMovieCover() {
            return movieCover;
        }
    }
}
